/*
 * Mutable holder for one player palette. Each color field is an int color that DefaultColorPicker
 * fills and PlayerColorManager passes to ColorBinder.bindColors. Setters store values unchecked.
 * There is no toString override, so the "data:" log lines print only Object's identity string.
 */
package unnamed;

public class PlayerColorBean {

    /**
     * Has only a getter and is never assigned, so it always reads null.
     */
    private String title;
    /**
     * The extracted color on a successful pick; black_100 in the fallback palette.
     */
    private int backgroundColor;
    private int borderColor;
    /**
     * Like unplayedColor, built with withAlpha(60) from the base color.
     */
    private int shadowColor;
    private int secondaryColor;
    /**
     * Derived rather than copied: both palettes store withAlpha(60) of their base color.
     */
    private int unplayedColor;
    private int textColor;
    private int lyricsColor;
    /**
     * Color.BLACK after a successful pick, black_100 in the fallback palette.
     */
    private int iconColor;
    private int maskColor;
    /**
     * Set to 0 by a successful pick; the fallback palette also leaves it at its default of 0.
     */
    private int fadeAlpha;
    /**
     * lyricDimColor and dimColor both receive the base color unchanged in either palette.
     */
    private int lyricDimColor;
    private int dimColor;
    private int buttonColor;
    /**
     * withAlpha(80) of the extracted color when picked; in the fallback palette it is the resource
     * color passed to buildDefaultColorBean.
     */
    private int buttonPressedColor;
    private int lyricHighlightColor;
    private int lyricNormalColor;
    private int tipColor;
    /**
     * Holds the full base color, while unplayedColor holds the same color through withAlpha(60),
     * so played and unplayed parts differ only in alpha.
     */
    private int playedColor;
    private int progressColor;
    /**
     * Matches buttonPressedColor in the fallback palette, but holds the unmodified extracted color
     * in a picked palette.
     */
    private int seekBarColor;
    private int coverColor;
    /**
     * Has only a getter, so this always reads 0.
     */
    private int hintColor;

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getFadeAlpha() {
        return fadeAlpha;
    }

    public void setFadeAlpha(int fadeAlpha) {
        this.fadeAlpha = fadeAlpha;
    }

    public int getLyricsColor() {
        return lyricsColor;
    }

    public void setLyricsColor(int lyricsColor) {
        this.lyricsColor = lyricsColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
    public int getSeekBarColor() {
        return seekBarColor;
    }
    public void setSeekBarColor(int seekBarColor) {
        this.seekBarColor = seekBarColor;
    }
    public int getProgressColor() {
        return progressColor;
    }
    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
    }

    public int getSecondaryColor() {
        return secondaryColor;
    }

    public void setSecondaryColor(int secondaryColor) {
        this.secondaryColor = secondaryColor;
    }

    public int getDimColor() {
        return dimColor;
    }

    public void setDimColor(int dimColor) {
        this.dimColor = dimColor;
    }

    public int getButtonColor() {
        return buttonColor;
    }

    public void setButtonColor(int buttonColor) {
        this.buttonColor = buttonColor;
    }

    public int getButtonPressedColor() {
        return buttonPressedColor;
    }

    public void setButtonPressedColor(int buttonPressedColor) {
        this.buttonPressedColor = buttonPressedColor;
    }

    public int getLyricHighlightColor() {
        return lyricHighlightColor;
    }

    public void setLyricHighlightColor(int lyricHighlightColor) {
        this.lyricHighlightColor = lyricHighlightColor;
    }


    public int getLyricNormalColor() {
        return lyricNormalColor;
    }

    public void setLyricNormalColor(int lyricNormalColor) {
        this.lyricNormalColor = lyricNormalColor;
    }

    public int getCoverColor() {
        return coverColor;
    }

    public void setCoverColor(int coverColor) {
        this.coverColor = coverColor;
    }

    public int getMaskColor() {
        return maskColor;
    }

    public void setMaskColor(int maskColor) {
        this.maskColor = maskColor;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public int getHintColor() {
        return hintColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setLyricDimColor(int lyricDimColor) {
        this.lyricDimColor = lyricDimColor;
    }

    public int getLyricDimColor() {
        return lyricDimColor;
    }

    public void setTipColor(int tipColor) {
        this.tipColor = tipColor;
    }

    public int getTipColor() {
        return tipColor;
    }

    public void setPlayedColor(int playedColor) {
        this.playedColor = playedColor;
    }

    public int getPlayedColor() {
        return playedColor;
    }

    public void setUnplayedColor(int unplayedColor) {
        this.unplayedColor = unplayedColor;
    }

    public int getUnplayedColor() {
        return unplayedColor;
    }

    public void setIconColor(int iconColor) {
        this.iconColor = iconColor;
    }

    public int getIconColor() {
        return iconColor;
    }

    public String getTitle() {
        return title;
    }
}
