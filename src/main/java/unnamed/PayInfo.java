package unnamed;

/**
 * What a payment through PayService pays for.
 */
public class PayInfo {
}
