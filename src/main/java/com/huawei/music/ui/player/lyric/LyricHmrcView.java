/*
 * Draws the current lyric segment with a karaoke highlight that follows playback.
 * setCurrentLyricInfo loads a segment from the parser, measures its words and keeps the text
 * before the first '^'. draw runs setLyricPaint, then drawRenderText. That wraps the text into
 * StaticLayouts of width mnWidth minus half of lrcPadding and gives each drawn line its own
 * gradient from mLyricVerbatimShade, running from the line start to the x the highlight has
 * reached. Layouts are cached beside the string they came from and rebuilt only when that string
 * changes.
 */
package com.huawei.music.ui.player.lyric;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.LanguageUtils;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.playback.R;
import com.huawei.music.widget.lyric.KaraokeSegment;
import com.huawei.music.widget.lyric.WordInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.HmrcLyricParser;
import unnamed.LyricParser;

public class LyricHmrcView extends View {

	private static final String TAG = "LyricHmrcView";

	/**
	 * Fallback text size for the highlight paint when no render paint has been supplied yet.
	 */
	private static final float LYRIC_TEXT_SIZE = ResUtils.getDimensionValue(R.dimen.lyric_text_size);
	
	/**
	 * Segment loaded by setCurrentLyricInfo. Its word list drives every highlight position.
	 */
	private KaraokeSegment mCurrentLyricSegment;
	
	private LyricViewInfoCallback mLrcViewInfoCallback;
	
	/**
	 * Text of the current segment, cut at the first '^'. It is empty after a reset.
	 */
	private String mCurLyricSegmentStr;
	
	/**
	 * Width of mCurLyricSegmentStr in the highlight paint. setLyricPaint uses it for the
	 * single-line gradient.
	 */
	private double mCurLyricSegmentWidth = 0;
	
	private LyricVerbatimShade mLyricVerbatimShade = new LyricVerbatimShade();
	
	private LyricParser mLyrics;
	
	private TextPaint mRenderPaint;
	
	private TextPaint mNormalPaint;
	
	private TextPaint mKaraokeHightLightPaint;
	
	/**
	 * Colour of the unplayed part. setLyricPaint also applies it to the caller's paint.
	 */
	private int mnCurNormalColor;
	
	private long mCurrentPlayPosition;
	
	private String mCurSecondLyricSegmentStr;
	
	private String mCurThirdLyricSegmentStr;
	
	private String mLastRestLyricSegmentStr;
	
	private String mLastFirstLyricSegmentStr;
	
	private StaticLayout mFirstStaticLayout;
	
	private boolean mIsTranslationRenderText;
	
	private StaticLayout mCurSecondStaticLayout;
	
	private StaticLayout mCurThirdStaticLayout;
	
	private String mLastTranslateLyricSegmentStr;
	
	private StaticLayout mTranslateStaticLayout;
	
	private StaticLayout mCurTranslationStaticLayout;
	
	private StaticLayout mRestStaticLayout;
	
	/**
	 * Width that all layouts and gradient positions are computed against; set by setViewWidth.
	 */
	private double mnWidth;
	
	private StaticLayout mCurRestStaticLayout;
	
	/**
	 * Horizontal offset applied before each line is drawn. Half of it is subtracted from the wrap
	 * width.
	 */
	private float lrcPadding;
	
	private StaticLayout mCurSecondKaraokeHightLightStaticLayout;
	
	private StaticLayout mCurThirdKaraokeHightLightStaticLayout;
	
	/**
	 * Text of the first wrapped line drawn last. drawRestText uses it to find when the second line
	 * starts.
	 */
	private String mlastCurKaraokeHightLightLyricSegmentStr;
	
	private String mLastCurSecondKaraokeHightLightLyricSegmentStr;
	
	private String mLastCurThirdKaraokeHightLightLyricSegmentStr;
	
	private String mLastLyricSegmentStr;
	
	/**
	 * -1 is opaque white as an ARGB int. The played part of a line fades from this colour.
	 */
	private int mnRenderColor;
	
	private boolean rtl;
	
	private long mnSegmentStartTime;
	
	private long mnSegmentEndTime;
	
	/**
	 * x the highlight has reached on the line being drawn. Each line overwrites it before building
	 * its gradient.
	 */
	private double mnKaraokeMaxPos;
	
	private double mnKaraokeMinPos;

	// Start of the karaoke gradient: the right-aligned text start in RTL, else 0
	private double mnGradientStartPos;

	private StaticLayout mCurKaraokeHightLightStaticLayout;
	
	private float mTextSize;

	public LyricHmrcView(Context context) {
		super(context);
		mnRenderColor = -1;
		lrcPadding = 0.0F;
		// Direction is read once, at construction, and decides the alignment and gradient start of
		// every layout.
		rtl = LanguageUtils.isRtl();
	}

	public LyricHmrcView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mnRenderColor = -1;
		lrcPadding = 0.0F;
		rtl = LanguageUtils.isRtl();
	}

	/**
	 * Uses ALIGN_OPPOSITE when the UI is right-to-left and ALIGN_NORMAL otherwise, with spacing
	 * multiplier 1, no extra spacing and no font padding. The layout keeps the paint it was given,
	 * so a shader set on that paint later applies when the cached layout is drawn.
	 */
	private StaticLayout createLayout(String str, int width, TextPaint paint) {
		StaticLayout staticLayout = new StaticLayout(str, paint, width, rtl ? android.text.Layout.Alignment.ALIGN_OPPOSITE
				: android.text.Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
		return staticLayout;
	}

	private String getFirstLineText(StaticLayout staticLayout, String segmentStr) {
		String firstLineString = "";
		if (staticLayout == null || StringUtils.isEmptyChars(segmentStr)) {
			return firstLineString;
		} else {
			try {
				int startOffset = staticLayout.getLineStart(0);
				int endOffset = staticLayout.getLineEnd(0);
				firstLineString = segmentStr.substring(startOffset, endOffset);
			} catch (ArrayIndexOutOfBoundsException e) {
				AppLogger.error(TAG, "getMultilineFirstRenderText, occur exception");
			}

			return firstLineString;
		}
	}

    private void drawSingleLine(Canvas canvas, StaticLayout staticLayout) {
        if (staticLayout == null) {
            AppLogger.info(TAG, "drawSingleLineRenderText\uff0cstatic layout is null.");
        } else {
            staticLayout.draw(canvas);
        }
    }

	private void drawMultiLineWithoutTranslation(Canvas canvas,
			StaticLayout staticLayout, String segmentStr) {
		if (StringUtils.isEmptyChars(segmentStr) || staticLayout == null) {
			AppLogger.info(TAG, "drawMultiLineRenderTextWithoutTranslation,segment or static layout is null");
			return;
		}

		String curText = getFirstLineText(staticLayout, segmentStr);
		drawCurrentText(canvas, curText);
		String secondLineText = getSecondLineText(staticLayout, segmentStr);
		drawRestText(canvas, secondLineText);
        drawRemainingLines(canvas, staticLayout, segmentStr);
	}

	/**
	 * Expects segmentStr in the form original, '^', translation; without a '^' the split has one
	 * element and reading index 1 fails. originalStaticLayout supplies the line offsets for the
	 * original part, while the translation layout is only checked for null.
	 */
	private void drawMultiLineWithTranslation(Canvas canvas, StaticLayout translationStaticLayout, String segmentStr, StaticLayout originalStaticLayout) {
		if (StringUtils.isEmptyChars(segmentStr) || translationStaticLayout == null || originalStaticLayout == null) {
			AppLogger.info(TAG, "drawMultiLineRenderTextWithTranslation,segment or static layout is null");
			return;
		}

		String[] translateLyric = segmentStr.split("\\^");
		String lyric = translateLyric[0];
		String translate = translateLyric[1];

		// draw lyric
        String curText = getFirstLineText(originalStaticLayout, lyric);
        drawCurrentText(canvas, curText);

		// A single-line original skips the rest and goes straight to the translation.
		int lines = originalStaticLayout.getLineCount();
		if (lines > 1) {
            String secondLineText = getSecondLineText(originalStaticLayout, lyric);
            drawRestText(canvas, secondLineText);

            drawRemainingLines(canvas, originalStaticLayout, lyric);
		}

		//  draw translate
        drawTranslation(canvas, translate);
	}

    private void drawTranslation(Canvas canvas, String translate) {
        if (StringUtils.isEmptyChars(translate)) {
            return;
        }

        // The translation uses the normal paint, so it carries no karaoke highlight.
        if (mTranslateStaticLayout == null || !StringUtils.equalsSafe(translate, mLastTranslateLyricSegmentStr)) {
            mTranslateStaticLayout = createLayout(translate, (int) (mnWidth - (double) (lrcPadding / 2.0F)), mNormalPaint);
        }
        mLastTranslateLyricSegmentStr = translate;
        // Moves down one line height, which is the first layout's height divided by its line
        // count: 150 px over 3 lines gives 50.
        canvas.translate(lrcPadding, (float) mFirstStaticLayout.getHeight() / (float) mFirstStaticLayout.getLineCount());
        mTranslateStaticLayout.draw(canvas);
    }

	private void drawRenderText(Canvas canvas, String segmentStr, float centerY) {
	    if (StringUtils.isEmptyChars(segmentStr)) {
            AppLogger.info(TAG, "drawRenderText,segment is empty.");
            return;
        }

	    // When translation rendering is on, only the text before '^' is highlighted.
	    String firstLineKaraokeText = segmentStr;
		if (mIsTranslationRenderText) {
            String translateLyric = segmentStr.split("\\^")[0];
            firstLineKaraokeText = translateLyric;
        }

		// Paired with restore at the end, so every translate done by the helpers is undone
		// together.
		canvas.save();
		// Example: mnWidth 1000 and lrcPadding 40 give a wrap width of 980.
		int viewWidth = (int) (mnWidth - (double) (lrcPadding / 2.0F));

		// Rebuilt only when the text differs from the one last used; the text alone is the cache
		// key.
		if (mFirstStaticLayout == null || !TextUtils.equals(firstLineKaraokeText, mLastFirstLyricSegmentStr)) {
            mFirstStaticLayout = createLayout(firstLineKaraokeText, viewWidth, mKaraokeHightLightPaint);
        }
		if (mIsTranslationRenderText) {
			// Replaces each '^' with the platform line separator so the original and the
			// translation wrap as separate paragraphs.
			String translationText = segmentStr.replace("^", System.getProperty("line.separator"));

			if (mCurTranslationStaticLayout == null || !TextUtils.equals(firstLineKaraokeText, mLastFirstLyricSegmentStr)) {
				mCurTranslationStaticLayout = createLayout(translationText, viewWidth, mKaraokeHightLightPaint);
			}
		}
		mLastFirstLyricSegmentStr = firstLineKaraokeText;
		if (mIsTranslationRenderText) {
			// Centres the whole block on centerY: y 300 and a 100 px tall layout put its top at
			// 250.
			float translationOffset = centerY - (float)mCurTranslationStaticLayout.getHeight() / 2.0F;
			canvas.translate(lrcPadding, translationOffset);

			drawMultiLineWithTranslation(canvas, mCurTranslationStaticLayout, segmentStr, mFirstStaticLayout);
		} else {
			int totalLine = mFirstStaticLayout.getLineCount();
			canvas.translate(lrcPadding, centerY - (float)mFirstStaticLayout.getHeight() / 2.0F);
			// Multi-line text is drawn line by line so each line gets its own gradient.
			// mFirstStaticLayout is drawn directly only when it holds one line, using the shader
			// setLyricPaint built for the whole segment.
			if (totalLine > 1) {
				drawMultiLineWithoutTranslation(canvas, mFirstStaticLayout, segmentStr);
			} else {
				drawSingleLine(canvas, mFirstStaticLayout);
			}
		}
		canvas.restore();
	}

    private void drawSecondOrThirdLine(Canvas canvas,
                                       String text, int singleLineIndex) {
        // 2 and 3 are list indexes from splitLines, that is, the third and fourth wrapped lines.
        // Any other index draws nothing. These layouts use the normal paint and carry no
        // highlight.
        if (singleLineIndex == 2) {
            if (mCurSecondStaticLayout == null || !StringUtils.equalsSafe(text, mCurSecondLyricSegmentStr)) {
                mCurSecondStaticLayout = createLayout(text, (int) (mnWidth - (double) (lrcPadding / 2.0F)), mNormalPaint);
            }
            mCurSecondLyricSegmentStr = text;
            canvas.translate(lrcPadding, (float) mFirstStaticLayout.getHeight() / (float) mFirstStaticLayout.getLineCount());
            mCurSecondStaticLayout.draw(canvas);
        } else if (singleLineIndex == 3) {
            if (mCurThirdStaticLayout == null || !StringUtils.equalsSafe(text, mCurThirdLyricSegmentStr)) {
                mCurThirdStaticLayout = createLayout(text, (int) (mnWidth - (double) (lrcPadding / 2.0F)), mNormalPaint);
            }
            mCurThirdLyricSegmentStr = text;
            canvas.translate(lrcPadding, (float) mFirstStaticLayout.getHeight() / (float) mFirstStaticLayout.getLineCount());
            mCurThirdStaticLayout.draw(canvas);
        }
    }

    private void drawHighlightLine(Canvas canvas, String singleLine, ArrayList<String> lines, int singleLineIndex) {
        // Asks the shade for the x the highlight has reached on this line, from the play position
        // and the word timings.
        mnKaraokeMaxPos = mLyricVerbatimShade.getMultiLineMoreMuchLineRenderX(getCurPosition(), lines, getWordInfoList(),
                mnSegmentStartTime, mKaraokeHightLightPaint, singleLineIndex);

        double lineWidth = mKaraokeHightLightPaint != null ? mKaraokeHightLightPaint.measureText(singleLine) : 0.0D;
        mnKaraokeMinPos = (mnWidth - lineWidth) / 2.0D;
        // In RTL the line is right-aligned, so its gradient starts at mnWidth minus the line
        // width: 1000 and 600 give 400. In LTR it starts at 0.
        mnGradientStartPos = rtl ? mnWidth - lineWidth : 0;
        LinearGradient linearGradient = mLyricVerbatimShade.createVerbatimGradient(mnGradientStartPos, mnKaraokeMaxPos,
                mnRenderColor, mnCurNormalColor);
        // The shader is set on the shared highlight paint, which the cached layouts draw with, so
        // it must be set before the draw below.
        if (mKaraokeHightLightPaint != null) {
            mKaraokeHightLightPaint.setShader(linearGradient);
        }

        if (singleLineIndex == 2) {
            if (mCurSecondKaraokeHightLightStaticLayout == null ||
                    !StringUtils.equalsSafe(singleLine, mLastCurSecondKaraokeHightLightLyricSegmentStr)) {
                mCurSecondKaraokeHightLightStaticLayout = createLayout(singleLine,
                        (int) (mnWidth - (double) (lrcPadding / 2.0F)), mKaraokeHightLightPaint);
            }

            mLastCurSecondKaraokeHightLightLyricSegmentStr = singleLine;
            canvas.translate(lrcPadding, (float) mFirstStaticLayout.getHeight() / (float) mFirstStaticLayout.getLineCount());
            mCurSecondKaraokeHightLightStaticLayout.draw(canvas);
            return;
        }

        if (singleLineIndex == 3) {
            if (mCurThirdKaraokeHightLightStaticLayout == null
                    || !StringUtils.equalsSafe(singleLine, mLastCurThirdKaraokeHightLightLyricSegmentStr)) {
                mCurThirdKaraokeHightLightStaticLayout = createLayout(singleLine,
                        (int) (mnWidth - (double) (lrcPadding / 2.0F)), mKaraokeHightLightPaint);
            }

            mLastCurThirdKaraokeHightLightLyricSegmentStr = singleLine;
            canvas.translate(lrcPadding, (float) mFirstStaticLayout.getHeight() / (float) mFirstStaticLayout.getLineCount());
            mCurThirdKaraokeHightLightStaticLayout.draw(canvas);
        }
    }

    // A line whose words have not started yet is drawn plain, otherwise with the karaoke gradient
	private void drawLine(Canvas canvas, ArrayList<String> lines, int singleLineIndex) {
		// Returns when the wrapped text has no line at this index, for example three lines with
		// index 3.
		if (ArrayUtils.isEmpty(lines) || lines.size() <= singleLineIndex) {
			return;
		}

		String singleLine = lines.get(singleLineIndex);
        if (StringUtils.isEmptyChars(singleLine)) {
            return;
        }

        // A line stays plain until the play position reaches the start time the shade computes for
        // it.
        long start = mLyricVerbatimShade.getMultiLineStartTime(lines, getWordInfoList(), mnSegmentStartTime, singleLineIndex);
        if (getCurPosition() < start) {
            drawSecondOrThirdLine(canvas, singleLine, singleLineIndex);
        } else {
            drawHighlightLine(canvas, singleLine, lines, singleLineIndex);
        }
	}

	private String getSecondLineText(StaticLayout staticLayout, String segmentStr) {
		String secondLineString = "";
		if (staticLayout == null || StringUtils.isEmptyChars(segmentStr)) {
			return secondLineString;
		} else {
			int lines = staticLayout.getLineCount();
			if (lines > 1) {
                try {
                    int startOffset = staticLayout.getLineStart(1);
                    int endOffset = staticLayout.getLineEnd(1);
                    secondLineString = segmentStr.substring(startOffset, endOffset);
                } catch (ArrayIndexOutOfBoundsException e) {
                    AppLogger.error(TAG, "getMultilineSecondRenderText, occur exception");
                }
			}
			return secondLineString;
		}
	}


	/**
	 * Only indexes 2 and 3 are drawn here, so at most four wrapped lines appear in all.
	 */
	private void drawRemainingLines(Canvas canvas, StaticLayout staticLayout, String segmentStr) {
		int totalLine = staticLayout.getLineCount();
		if (totalLine <= 2) {
			return;
		}

		ArrayList<String> lines = splitLines(staticLayout, segmentStr);
        drawLine(canvas, lines, 2);
        drawLine(canvas, lines, 3);
	}


	private void drawRestText(Canvas canvas, String restText) {
		if (StringUtils.isEmptyChars(restText)) {
			AppLogger.info(TAG, "drawMultilineRestText,rest segment is empty.");
			return;
		}

		long curPos = getCurPosition();
		// Uses the first line recorded by drawCurrentText to find when the second line begins, so
		// drawCurrentText must run first for the same segment.
		long secondLineStartTime = mLyricVerbatimShade.getSegmentStartTime(mlastCurKaraokeHightLightLyricSegmentStr, getWordInfoList(), mnSegmentStartTime);
		AppLogger.debug(TAG, "drawMultilineRestText()," + "restStartTime=" +
                secondLineStartTime);

		if (curPos < secondLineStartTime) {
		    // Before that time the line is drawn plain from its own cache. After it, the line
		    // comes from a separate highlight cache keyed by mLastLyricSegmentStr.
		    if (mRestStaticLayout == null || !StringUtils.equalsSafe(restText, mLastRestLyricSegmentStr)) {
                mRestStaticLayout = createLayout(restText, (int) (mnWidth - (double) (lrcPadding / 2.0F)), mNormalPaint);
            }
			mLastRestLyricSegmentStr = restText;
			canvas.translate(lrcPadding, (float) mFirstStaticLayout.getHeight() / (float) mFirstStaticLayout.getLineCount());
			mRestStaticLayout.draw(canvas);
			return;
		}

		// x reached on the second line, worked out from the play position, both line texts and the
		// word timings.
		mnKaraokeMaxPos = mLyricVerbatimShade.getMultiSecondLineRenderX(getCurPosition(), restText, mlastCurKaraokeHightLightLyricSegmentStr, getWordInfoList(),
                mnSegmentStartTime, mKaraokeHightLightPaint);

		double lineWidth = mKaraokeHightLightPaint != null ? mKaraokeHightLightPaint.measureText(restText) : 0.0D;
		mnKaraokeMinPos = (mnWidth - lineWidth) / 2.0D;
		if (rtl) {
			mnGradientStartPos = mnWidth - lineWidth;
		} else {
			mnGradientStartPos = 0;
		}

		LinearGradient linearGradient = mLyricVerbatimShade.createVerbatimGradient(mnGradientStartPos, mnKaraokeMaxPos,
                mnRenderColor, mnCurNormalColor);
		if (mKaraokeHightLightPaint != null) {
			mKaraokeHightLightPaint.setShader(linearGradient);
		}

		if (mCurRestStaticLayout == null || !StringUtils.equalsSafe(restText, mLastLyricSegmentStr)) {
            mCurRestStaticLayout = createLayout(restText,(int) (mnWidth - (double) (lrcPadding / 2.0F)), mKaraokeHightLightPaint);
        }
		mLastLyricSegmentStr = restText;
		canvas.translate(lrcPadding, (float) mFirstStaticLayout.getHeight() / (float) mFirstStaticLayout.getLineCount());
		mCurRestStaticLayout.draw(canvas);
	}


	/**
	 * Returns one string per wrapped line, but an empty list when the text fits on one line or is
	 * missing. A line whose offsets fail is logged and left out, which shifts later lines to lower
	 * indexes.
	 */
	private ArrayList<String> splitLines(StaticLayout staticLayout, String segmentStr) {
		ArrayList<String> LinesList = new ArrayList<String>();
		if (staticLayout == null || StringUtils.isEmptyChars(segmentStr)) {
			return LinesList;
		}

		int nAllLine = staticLayout.getLineCount();
		if (nAllLine > 1) {
			for (int i = 0; i < nAllLine; i++) {
                try {
                    int startOffset = staticLayout.getLineStart(i);
                    int endOffset = staticLayout.getLineEnd(i);
                    String lineString = segmentStr.substring(startOffset, endOffset);
                    LinesList.add(lineString);
                } catch (ArrayIndexOutOfBoundsException e) {
                    AppLogger.error(TAG, "getMultilineSecondRenderText, occur exception");
                }
			}
		}

		return LinesList;
	}


	private void drawCurrentText(Canvas canvas, String text) {
		if (StringUtils.isEmptyChars(text)) {
			return;
		}

		mnKaraokeMaxPos = mLyricVerbatimShade.getMultiFirstLineRenderX(getCurPosition(), text,
                getWordInfoList(), mnSegmentStartTime, mKaraokeHightLightPaint);
		if (mKaraokeHightLightPaint != null) {
			double lineWidth = mKaraokeHightLightPaint.measureText(text);
			mnKaraokeMinPos = (mnWidth - lineWidth) / 2.0D;
			if (rtl){
				mnGradientStartPos = (mnWidth - lineWidth);
			} else {
				mnGradientStartPos = 0;
			}
			LinearGradient linearGradient = mLyricVerbatimShade.createVerbatimGradient(mnGradientStartPos,
                    mnKaraokeMaxPos, mnRenderColor, mnCurNormalColor);
			mKaraokeHightLightPaint.setShader(linearGradient);
		}
		int viewWidth = (int) (mnWidth - (double) (lrcPadding / 2.0F));

		// Reuses the cached first-line layout unless the text changed.
		if (mCurKaraokeHightLightStaticLayout == null || !TextUtils.equals(text, mlastCurKaraokeHightLightLyricSegmentStr)) {
            mCurKaraokeHightLightStaticLayout = createLayout(text, viewWidth, mKaraokeHightLightPaint);
        }

		// Recorded for drawRestText, which runs next.
		mlastCurKaraokeHightLightLyricSegmentStr = text;
		// Only a horizontal offset: drawRenderText has already moved the canvas to the top of the
		// block.
		canvas.translate(lrcPadding, 0.0F);
		mCurKaraokeHightLightStaticLayout.draw(canvas);
	}

	/**
	 * Lyric time for the current play position as mapped by the callback, or 0 when no callback is
	 * set.
	 */
	private long getCurPosition() {
	    return mLrcViewInfoCallback == null ? 0L :
                mLrcViewInfoCallback.getLyricPosition(mCurrentPlayPosition);
    }

	/**
	 * New anti-aliased paint sized like the render paint, or LYRIC_TEXT_SIZE when none was given.
	 */
	private TextPaint getTextRenderPaint() {
		TextPaint paint = new TextPaint();
		paint.setAntiAlias(true);
		paint.setTextSize(mRenderPaint != null ? mRenderPaint.getTextSize() : LYRIC_TEXT_SIZE);
		return paint;
	}

	/**
	 * Returns null when no segment is loaded; the value is passed to the shade as it is.
	 */
	private List<WordInfo> getWordInfoList() {
        if (mCurrentLyricSegment == null) {
            AppLogger.info(TAG, "getWordInfoList,mCurrentLyricSegment is null.");
            return null;
        }
        return mCurrentLyricSegment.getInfoList();
    }


	private void setLyricPaint(TextPaint paint) {
		// mNormalPaint becomes the caller's paint object itself, so setting its colour changes
		// that paint too. With a null paint, the previous normal paint and text size are kept.
		mRenderPaint = paint;
		if (paint != null) {
			mTextSize = mRenderPaint.getTextSize();
			mNormalPaint = mRenderPaint;
			mNormalPaint.setColor(mnCurNormalColor);
		}

        // The highlight paint is created once and reused; its text size follows the render paint
        // on every draw.
        if (mKaraokeHightLightPaint == null) {
            mKaraokeHightLightPaint = getTextRenderPaint();
		}
        mKaraokeHightLightPaint.setTextSize(mTextSize);
		// Single-line highlight position, based on the segment's start and end times and its full
		// width. drawRenderText relies on this shader when the segment fits on one line.
		mnKaraokeMaxPos = mLyricVerbatimShade.getSingleLineRenderX(getCurPosition(), mnSegmentStartTime, mnSegmentEndTime,
                mCurLyricSegmentWidth, getWordInfoList(), mCurLyricSegmentStr, mKaraokeHightLightPaint);

		mnKaraokeMinPos = (mnWidth - mCurLyricSegmentWidth) / 2.0D;
		if (rtl){
			mnGradientStartPos = (mnWidth - mCurLyricSegmentWidth);
		} else {
			mnGradientStartPos = 0;
		}

        LinearGradient linearGradient = mLyricVerbatimShade.createVerbatimGradient(mnGradientStartPos, mnKaraokeMaxPos,
                mnRenderColor, mnCurNormalColor);
        mKaraokeHightLightPaint.setShader(linearGradient);
	}

	/**
	 * setLyricPaint must run first, since it prepares both paints and the single-line shader that
	 * drawRenderText draws with. y is the vertical centre of the drawn block.
	 */
	public void draw(Canvas canvas, TextPaint paint, float y) {
		setLyricPaint(paint);
		drawRenderText(canvas, mCurLyricSegmentStr, y);
	}

	public void setCurNormalColor(int color) {
		mnCurNormalColor = color;
	}

	/**
	 * Resets the time range and text first, so a missing segment leaves an empty string and
	 * nothing is drawn. Only an HmrcLyricParser yields a new segment; with another parser, the
	 * previously loaded segment is read again.
	 */
	public void setCurrentLyricInfo(int curLineIndex) {
		if (mLyrics == null){
            return;
        }

		mnKaraokeMaxPos = 0.0D;
		mnSegmentStartTime = 0L;
		mnSegmentEndTime = 0L;
		mCurLyricSegmentStr = "";

		if (mLyrics instanceof HmrcLyricParser) {
			mCurrentLyricSegment = ((HmrcLyricParser)mLyrics).getSegment(curLineIndex);
		}

		AppLogger.debug(TAG, "setCurrentLyricInfo," + "mCurrentLyricSegment=" +
                mCurrentLyricSegment);

		if (mCurrentLyricSegment == null) {
            return;
        }

		mnSegmentStartTime = mCurrentLyricSegment.getStartTime();
		mnSegmentEndTime = mCurrentLyricSegment.getHmrcLastTime();

		// Created here as well, because words are measured before the first draw.
		if (mKaraokeHightLightPaint == null) {
            mKaraokeHightLightPaint = getTextRenderPaint();
		}

		List<WordInfo> wordInfos = mCurrentLyricSegment.getInfoList();
		if (wordInfos != null) {
			// Stores each word's pixel width in the highlight paint for the shade's position
			// calculations. The paint's text size at this moment decides those widths.
			for (WordInfo wordInfo : wordInfos) {
                wordInfo.setWordLength(mKaraokeHightLightPaint.measureText(wordInfo.getWord()));
            }
		}

		mCurLyricSegmentStr = mCurrentLyricSegment.getSegmentStr();
		if (mCurLyricSegmentStr != null) {
            // Keeps the part before the first '^', so "hello^bonjour" becomes "hello". A string of
            // only "^" splits to an empty array and stays unchanged.
            String[] lyrics = mCurLyricSegmentStr.split("\\^");
            mIsTranslationRenderText = false;


            if (ArrayUtils.length(lyrics) > 0) {
                mCurLyricSegmentStr = lyrics[0];
            }
            mCurLyricSegmentWidth = mKaraokeHightLightPaint.measureText(mCurLyricSegmentStr);
        }

	}

	/**
	 * Raw play position; getCurPosition maps it through the callback.
	 */
	public void setCurrentPostion(long position) {
		mCurrentPlayPosition = position;
	}

	public void setLrcPadding(float padding) {
		lrcPadding = padding;
	}

	public void setLrcViewInfoCallback(LyricViewInfoCallback lyricViewInfoCallback) {
		mLrcViewInfoCallback = lyricViewInfoCallback;
	}

	public void setLyric(LyricParser lyric) {
		mLyrics = lyric;
	}

	public void setViewWidth(double width) {
		mnWidth = width;
	}

	public void setmRenderColor(int color) {
		mnRenderColor = color;
	}
}
