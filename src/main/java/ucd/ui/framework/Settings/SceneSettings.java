/*
 * Groups per-scene state: a transform matrix, the view size, a value range and GL resources held
 * in RenderState. initialize builds and initializes the renderer, creates the two quad objects,
 * then initializes the shader and the blend manager, in that order. RenderState shares two static
 * coordinate arrays, one normal and one flipped, each uploaded into its own GL object once per
 * RenderState. getFlippedQuad hands out a fresh copy so that callers cannot alter the shared
 * array.
 */
package ucd.ui.framework.Settings;

import android.content.Context;

import ucd.ui.framework.core.BlendManager;
import ucd.ui.framework.core.BufferUtils;
import ucd.ui.framework.core.Renderer;
import ucd.ui.framework.core.ShaderProgram;
import ucd.ui.framework.core.VertexBuffer;

import unnamed.GlObjects;
import android.graphics.Matrix;
import unnamed.QuadCoords;

public class SceneSettings {
    public final Matrix matrix = new Matrix();
    public int viewWidth;
    public int viewHeight;
    public final ValueRange range = new ValueRange();
    public final RenderState renderState = new RenderState();

    public SceneSettings() {
    }

    public void initialize(Context context) {
        this.renderState.createRenderer(context);
        this.renderState.createTextures();
        this.renderState.shader.init();
        this.renderState.blendManager.init();
    }

    public static class RenderState {
        /**
         * Both arrays span 0..1 on each axis.
         */
        protected static final float[] fullQuad = QuadCoords.create(0.0F, 0.0F, 1.0F, 1.0F);
        private static final float[] flippedQuad = QuadCoords.createFlipped(0.0F, 0.0F, 1.0F, 1.0F);
        public Renderer renderer;
        /**
         * Zero means the object has not been created yet; createTextures tests for it.
         */
        public int texture = 0;
        public int flippedTexture = 0;
        public final ShaderProgram shader = new ShaderProgram();
        public final VertexBuffer vertexBuffer = new VertexBuffer();
        public final BlendManager blendManager = new BlendManager();

        public RenderState() {
        }

        public static float[] getFlippedQuad() {
            // A new array is returned on each call, so edits by the caller leave the static
            // flippedQuad unchanged.
            float[] flip = new float[flippedQuad.length];
            System.arraycopy(flippedQuad, 0, flip, 0, flippedQuad.length);
            return flip;
        }

        protected void createRenderer(Context context) {
            this.renderer = new Renderer(context);
            this.renderer.init();
        }

        // Generates each GL object once and fills it with its quad coordinates.
        protected void createTextures() {
            // The zero guards make repeated calls no-ops; each object is generated only while its
            // id is still 0.
            if(this.texture == 0) {
                int[] ids = new int[1];
                GlObjects.generate(1, ids, 0);
                this.texture = ids[0];
                BufferUtils.fill(this.texture, fullQuad);
            }

            if(this.flippedTexture == 0) {
                int[] ids = new int[1];
                GlObjects.generate(1, ids, 0);
                this.flippedTexture = ids[0];
                BufferUtils.fill(this.flippedTexture, flippedQuad);
            }

        }
    }

    public static class ValueRange {
        public float currentValue;
        public float targetValue;
        public float startValue;
        public float endValue;
        /**
         * Bounds default to 1000..2000 with a default of 1500; the current, target, start and end
         * values start at 0, below the minimum, until they are set.
         */
        public float minValue = 1000.0F;
        public float maxValue = 2000.0F;
        public float defaultValue = 1500.0F;

        public ValueRange() {
        }
    }
}
