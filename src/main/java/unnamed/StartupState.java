/*
 * Immutable result of the start-up flow: a result code and a country, both fixed by the
 * constructor. Neither is checked for null.
 */
package unnamed;

import com.huawei.music.framework.core.initservice.api.enums.ResultCodes;

/**
 * Where the start-up flow ended and why.
 */
public class StartupState {
    private final ResultCodes code;

    private final String country;

    public StartupState(ResultCodes code, String country) {
        this.code = code;
        this.country = country;
    }

    public ResultCodes getCode() {
        return code;
    }

    public String getCountry() {
        return country;
    }

    @Override
    public String toString() {
        // A null field prints as the text null.
        return "StartupState{code=" + code + ", country=" + country + '}';
    }
}
