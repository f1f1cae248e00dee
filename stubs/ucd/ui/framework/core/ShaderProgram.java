// Stand-in for the UCD GL framework's ucd.ui.framework.core.ShaderProgram (not served): the shared shader program of a
// scene. The real init compiles and links it; with no GL context the stand-in only records that init ran.
package ucd.ui.framework.core;

public class ShaderProgram {
    private boolean initialized;

    public ShaderProgram() {
    }

    public void init() {
        initialized = true;
    }
}
