/*
 * Final class with no members beyond an empty package-private constructor.
 */
package unnamed;

public final class ComponentRepositoryStub {
    ComponentRepositoryStub() {

    }
}
