/*
 * Gives secure random ints below a bound that differ from the previous result whenever the bound
 * allows it.
 */
package unnamed;

import java.security.SecureRandom;

/**
 * 强随机数（避免重复）
 *
 */
public class NonRepeatingRandom {
    private SecureRandom random;
    private int lastValue;
    public NonRepeatingRandom() {
    }

    /**
     * 获取 Random 随机数（不与上一个重复）
     *
     * @param maxValue
     *            Random 最大值
     * @return Random 随机数
     */
    public int nextDifferentInt(int maxValue) {
        if (random == null) {
            random = RandomUtils.getSecureRandom();
        }
        int result = 0;
        // With maxValue 0 or less the result is 0. With 1 it is always 0. lastValue starts at 0,
        // so a first call with maxValue 3 returns only 1 or 2.
        if (maxValue > 0) {
            do {
                result = random.nextInt(maxValue);
            } while (result == lastValue && maxValue > 1);
        }

        lastValue = result;
        return result;
    }
}
