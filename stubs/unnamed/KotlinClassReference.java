// Stand-in for a Kotlin helper, done by the JDK.
package unnamed;

public record KotlinClassReference(Class<?> javaClass) {
}
