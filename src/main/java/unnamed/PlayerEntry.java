package unnamed;

/**
 * A decoded song file ready for a player: its path.
 */
public class PlayerEntry {
    private final String path;

    public PlayerEntry(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
