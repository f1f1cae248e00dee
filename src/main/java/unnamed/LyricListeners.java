package unnamed;

/**
 * Groups listener interfaces. None of them declares any method.
 */
public interface LyricListeners {
    public interface TextListener {

    }

    public interface StateListener {

    }

    public interface ProgressListener {

    }

    public interface ModeListener {

    }

    public interface ViewListener {

    }

    public interface DataListener {

    }

    public interface ActionListener {

    }
}
