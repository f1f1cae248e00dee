package ucd.ui.widget.effectview.music;

import java.util.HashMap;
import java.util.Map;

/**
 * One particle of a ParticleSystem: position, motion, colour, life and named extra values.
 */
public class Particle {
    public float x;
    public float y;
    public float z;
    public float speedX;
    public float speedY;
    public float wobbleX;
    public float wobbleY;
    public float red = 1f;
    public float green = 1f;
    public float blue = 1f;
    public float alpha = 1f;
    public float scale = 1f;
    /**
     * Counts down from 1 by decay per update; at or below 0 the particle is spawned again.
     */
    public float life;
    public float decay;
    private final Map<String, Float> values = new HashMap<>();

    public void put(String key, float value) {
        values.put(key, value);
    }

    public float get(String key) {
        Float value = values.get(key);
        return value == null ? 0f : value;
    }
}
