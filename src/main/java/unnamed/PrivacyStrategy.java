package unnamed;

import com.huawei.music.framework.core.initservice.api.enums.StrategyCode;

/**
 * The app's privacy strategy: StrategyCode bits, at most one per group of exclusive codes.
 */
public class PrivacyStrategy {
    private final int value;

    public PrivacyStrategy(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public boolean hasCode(StrategyCode code) {
        return (value & code.getMask()) == code.getCode();
    }

    /**
     * Valid when no two codes of one exclusive group are both set.
     */
    public static boolean isValid(int strategy) {
        for (StrategyCode code : StrategyCode.values()) {
            if ((strategy & code.getMask()) == code.getMask()) {
                return false;
            }
        }
        return true;
    }

    public static boolean isValid(PrivacyStrategy strategy) {
        return strategy != null && isValid(strategy.value);
    }
}
