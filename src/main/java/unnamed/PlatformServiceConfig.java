package unnamed;

/**
 * Configuration of the platform services, handed to ServiceManager.init.
 */
public interface PlatformServiceConfig {
}
