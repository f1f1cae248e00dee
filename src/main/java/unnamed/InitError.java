/*
 * Holds a start-up kernel error's result code and message in final fields, set once by the
 * constructor, with a toString for log output.
 */
package unnamed;

import com.huawei.music.framework.core.initservice.api.enums.ResultCodes;

/**
 * An error of the start-up kernel: its code and message.
 */
public class InitError {
    private final ResultCodes code;

    private final String message;

    public InitError(ResultCodes code, String message) {
        this.code = code;
        this.message = message;
    }

    public ResultCodes getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        // The message is wrapped in single quotes so an empty or space-padded message stays
        // visible in the log line.
        return "InitError{code=" + code + ", message='" + message + "'}";
    }
}
