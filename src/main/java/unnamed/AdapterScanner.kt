/*
 * Builds the Moshi instance by reflecting over JSONObjectAdapter and each of its superclasses
 * below Any, and sorting every @ToJson and @FromJson method into its own list of AdapterMethod
 * entries bound to one shared adapter instance. Each method's parameter and return shape decides
 * which entry kind it becomes. An unknown shape, a second method for the same type and qualifier
 * annotations, or no annotated methods at all stops the build with IllegalArgumentException. The
 * two lists feed one AdapterMethodsFactory, which is added ahead of KotlinJsonAdapterFactory, and
 * every invoke on the shared INSTANCE makes a new Moshi.
 */
package unnamed

import com.evveria.base.datahandling.JSONObjectAdapter
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.ToJson
import com.squareup.moshi.internal.Util
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlin.jvm.internal.Lambda

/**
 * Definition that builds the [Moshi] instance with a [JSONObjectAdapter] registered. Methods of the
 * adapter annotated with [ToJson] or [FromJson] are collected into an [AdapterMethodsFactory].
 */
class AdapterScanner : Lambda<Moshi>(2), Function2<Scope, DefinitionParameters, Moshi> {
    /**
     * scope and parameters are not read; the result depends only on the declared methods of
     * JSONObjectAdapter and its superclasses.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): Moshi {
        val moshiBuilder = Moshi.Builder()
        // This one adapter instance is the receiver shared by every collected method.
        val adapter = JSONObjectAdapter()
        // @ToJson entries go into enclosedFactories and @FromJson entries into
        // fromJsonAdapterList, and each list is checked for conflicts only against itself.
        val enclosedFactories = ArrayList<AdapterMethodsFactory.AdapterMethod>()
        val fromJsonAdapterList = ArrayList<AdapterMethodsFactory.AdapterMethod>()

        var type: Class<*> = JSONObjectAdapter::class.java
        // Any::class.java is Object, so the walk stops before Object's own methods. Subclass
        // methods are seen before inherited ones, so a clash between them is reported when the
        // inherited method is reached.
        while (type != Any::class.java) {
            // declaredMethods includes private methods but not inherited ones, which the
            // superclass walk covers instead.
            for (method in type.declaredMethods) {
                if (method.isAnnotationPresent(ToJson::class.java)) {
                    // Lets reflection call methods that are not public.
                    method.isAccessible = true
                    val returnType = method.genericReturnType
                    val parameterTypes = method.genericParameterTypes
                    val parameterAnnotations = method.parameterAnnotations

                    // Example: void toJson(JsonWriter w, Foo v) has two parameters, JsonWriter
                    // first and a void return, so it becomes a ToJsonWriterMethod for Foo with the
                    // qualifiers of v. String toJson(Foo v) has one parameter and a value return,
                    // so it becomes a ToJsonValueMethod. The writer shape is tested first.
                    val builder: AdapterMethodsFactory.AdapterMethod = when {
                        // This describes a typical toJson() method which can have only delegate adapters.
                        parameterTypes.size >= 2 && parameterTypes[0] == JsonWriter::class.java
                                && returnType == Void.TYPE
                                && AdapterMethodsFactory.parametersAreJsonAdapters(2, parameterTypes) -> ToJsonWriterMethod(
                            /* targetType = */ parameterTypes[1],
                            /* annotations = */ Util.jsonAnnotations(parameterAnnotations[1]),
                            /* adapter = */ adapter,
                            /* method = */ method,
                            /* parameterCount = */ parameterTypes.size,
                            /* skipCount = */ 2,
                            /* nullable = */ true
                        )
                        // This describes a toJson() method which takes only the value object.
                        parameterTypes.size == 1 && returnType != Void.TYPE -> {
                            val annotations = Util.NO_ANNOTATIONS
                            // Qualifier annotations on the method itself describe the returned
                            // value and become the annotationKey.
                            val key = Util.jsonAnnotations(method.annotations)
                            val targetType = Util.jsonAnnotations(parameterAnnotations[0])
                            // Only the value shape takes nullability from the parameter's
                            // annotations; the writer shape always passes true.
                            val nullable = Util.hasNullable(parameterAnnotations[0])
                            ToJsonValueMethod(
                                /* targetType = */ parameterTypes[0],
                                /* annotations = */ targetType,
                                /* adapter = */ adapter,
                                /* method = */ method,
                                /* parameterCount = */ parameterTypes.size,
                                /* skipCount = */ 1,
                                /* nullable = */ nullable,
                                /* parameterTypes = */ parameterTypes,
                                /* returnType = */ returnType,
                                /* targetAnnotations = */ targetType,
                                /* annotationKey = */ key
                            )
                        }
                        else -> {
                            // Reached by, for example, void toJson(Foo v) or a method with no
                            // parameters.
                            throw IllegalArgumentException("Unexpected signature for $method.\n"
                                    + "@ToJson method signatures may have one of the following structures:\n"
                                    + "    <any access modifier> void toJson(JsonWriter writer, T value) throws <any>;\n"
                                    + "    <any access modifier> void toJson(JsonWriter writer, T value, JsonAdapter<any> delegate, <any more delegates>) throws <any>;\n"
                                    + "    <any access modifier> R toJson(T value) throws <any>;\n")
                        }
                    }

                    // Check for clashing methods that share the same type and annotations.
                    val conflict = AdapterMethodsFactory.get(enclosedFactories, builder.type, builder.annotations)
                    // The pair of type and qualifier annotations acts as the key, and a match
                    // aborts the whole build rather than letting one method replace another.
                    if (conflict != null) {
                        throw IllegalArgumentException("Conflicting @ToJson methods:\n" + "    " + conflict.method + "\n" + "    " + builder.method)
                    }

                    enclosedFactories.add(builder)
                }
                // This is a separate if, not an else, so a method carrying both annotations is
                // collected into both lists.
                if (method.isAnnotationPresent(FromJson::class.java)) {
                    method.isAccessible = true
                    val returnType = method.genericReturnType
                    val annotations = Util.NO_ANNOTATIONS
                    // For @FromJson the produced type is the return type, so the method's own
                    // qualifiers are what key it.
                    val returnTypeAnnotations = Util.jsonAnnotations(method.annotations)
                    val parameterTypes = method.genericParameterTypes
                    val parameterAnnotations = method.parameterAnnotations

                    val builder: AdapterMethodsFactory.AdapterMethod = when {
                        // Example: Foo fromJson(JsonReader r) matches here rather than the
                        // one-parameter branch below, because the reader check comes first.
                        parameterTypes.isNotEmpty() && parameterTypes[0] == JsonReader::class.java
                                && returnType != Void.TYPE
                                && AdapterMethodsFactory.parametersAreJsonAdapters(1, parameterTypes) -> FromJsonReaderMethod(
                            /* targetType = */ returnType,
                            /* annotations = */ returnTypeAnnotations,
                            /* adapter = */ adapter,
                            /* method = */ method,
                            /* parameterCount = */ parameterTypes.size,
                            /* skipCount = */ 1,
                            /* nullable = */ true
                        )

                        // Example: Foo fromJson(String s) becomes a FromJsonValueMethod keyed by
                        // Foo, with the qualifiers on s describing the value it reads.
                        parameterTypes.size == 1 && returnType != Void.TYPE -> {
                            val targetType = Util.jsonAnnotations(parameterAnnotations[0])
                            val nullable = Util.hasNullable(parameterAnnotations[0])
                            FromJsonValueMethod(
                                /* targetType = */ returnType,
                                /* annotations = */ returnTypeAnnotations,
                                /* adapter = */ adapter,
                                /* method = */ method,
                                /* parameterCount = */ parameterTypes.size,
                                /* skipCount = */ 1,
                                /* nullable = */ nullable,
                                /* parameterTypes = */ parameterTypes,
                                /* returnType = */ returnType,
                                /* targetAnnotations = */ targetType,
                                /* annotationKey = */ returnTypeAnnotations
                            )
                        }
                        else -> {
                            // Reached by a void return or by a method with no parameters.
                            throw IllegalArgumentException("Unexpected signature for $method.\n"
                                    + "@FromJson method signatures may have one of the following structures:\n"
                                    + "    <any access modifier> R fromJson(JsonReader jsonReader) throws <any>;\n"
                                    + "    <any access modifier> R fromJson(JsonReader jsonReader, JsonAdapter<any> delegate, <any more delegates>) throws <any>;\n"
                                    + "    <any access modifier> R fromJson(T value) throws <any>;\n")
                        }
                    }

                    // Check for clashing methods that share the same type and annotations.
                    val conflict = AdapterMethodsFactory.get(fromJsonAdapterList, builder.type, builder.annotations)
                    if (conflict != null) {
                        throw IllegalArgumentException("Conflicting @FromJson methods:\n" + "    " + conflict.method + "\n" + "    " + builder.method)
                    }
                    fromJsonAdapterList.add(builder)
                }
            }
            // For a class that extends Object directly, the loop makes exactly one pass.
            type = type.superclass
        }

        // One non-empty list is enough; the build fails only when neither annotation appears
        // anywhere in the class chain.
        if (enclosedFactories.isEmpty() && fromJsonAdapterList.isEmpty()) {
            throw IllegalArgumentException("Expected at least one @ToJson or @FromJson method on " + JSONObjectAdapter::class.java.name)
        }

        // Same result as Builder().add(JSONObjectAdapter()).build()
        val factory = AdapterMethodsFactory(enclosedFactories, fromJsonAdapterList)
        // Moshi consults factories in the order they were added, so these methods take precedence
        // over the reflection-based adapters for the types they cover.
        moshiBuilder.add(factory)
        // The models are Kotlin classes with @Json on their constructor parameters.
        moshiBuilder.add(KotlinJsonAdapterFactory())
        return moshiBuilder.build()
    }

    /**
     * Shared definition object that holds no state between calls.
     */
    companion object {
        @JvmField
        val INSTANCE = AdapterScanner()
    }
}
