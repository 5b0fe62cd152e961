// Stand-in for a Kotlin helper, done by the JDK.
package unnamed;

public final class KotlinReflection {
    public static KotlinClassReference classOf(Class<?> javaClass) {
        return new KotlinClassReference(javaClass);
    }
}
