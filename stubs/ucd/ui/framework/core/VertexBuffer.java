// Stand-in for the UCD GL framework's ucd.ui.framework.core.VertexBuffer (not served): the scene's vertex buffer holder.
package ucd.ui.framework.core;

public class VertexBuffer {
    public VertexBuffer() {
    }
}
