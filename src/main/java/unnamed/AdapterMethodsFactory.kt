/*
 * Builds Moshi adapters from reflected adapter methods. create looks for a to-JSON and a from-JSON
 * method whose type and qualifier set equal the request, and wraps them in one JsonAdapter.
 * Binding resolves the JsonAdapter parameters that follow each method's fixed arguments. The value
 * variants also bind the adapter for the intermediate type. invoke passes the fixed arguments and
 * then those delegates to the method, so create binds both methods before it returns the adapter.
 */
package unnamed

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * The JSON adapter factory that [AdapterScanner] builds from an adapter object's @ToJson and
 * @FromJson methods: a type with a method in one direction only uses the next adapter for the
 * other.
 */
class AdapterMethodsFactory(
    private val toAdapters: List<AdapterMethod>,
    private val fromAdapters: List<AdapterMethod>
) : JsonAdapter.Factory {

    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        val toAdapter = get(toAdapters, type, annotations)
        val fromAdapter = get(fromAdapters, type, annotations)
        // Returning null lets Moshi try the next factory for a type that no method handles.
        if (toAdapter == null && fromAdapter == null) return null
        // Looked up past this factory, so a missing direction uses whatever adapter Moshi would
        // pick without these methods.
        val next = if (toAdapter == null || fromAdapter == null) moshi.nextAdapter<Any>(this, type, annotations) else null
        toAdapter?.bind(moshi, this)
        fromAdapter?.bind(moshi, this)
        return object : JsonAdapter<Any>() {
            override fun toJson(writer: com.squareup.moshi.JsonWriter, value: Any?) = when {
                toAdapter == null -> next!!.toJson(writer, value)
                // A null value is written as JSON null without calling a method that is not
                // nullable.
                value == null && !toAdapter.nullable -> { writer.nullValue(); Unit }
                else -> toAdapter.toJson(writer, value)
            }

            override fun fromJson(reader: com.squareup.moshi.JsonReader): Any? = when {
                fromAdapter == null -> next!!.fromJson(reader)
                // Likewise, a JSON null is consumed and returned as null before a method that is
                // not nullable is reached.
                reader.peek() == com.squareup.moshi.JsonReader.Token.NULL && !fromAdapter.nullable -> reader.nextNull<Any>()
                else -> fromAdapter.fromJson(reader)
            }
        }
    }

    /**
     * One adapter method; the parameters from [adaptersOffset] on are JsonAdapters that [bind]
     * fills in.
     */
    abstract class AdapterMethod(
        val type: Type,
        val annotations: Set<Annotation>,
        val adapter: Any,
        val method: Method,
        parameterCount: Int,
        val adaptersOffset: Int,
        val nullable: Boolean
    ) {
        /**
         * One slot per delegate parameter: parameterCount 3 with adaptersOffset 2 gives one slot.
         */
        private val delegates = arrayOfNulls<JsonAdapter<*>>(parameterCount - adaptersOffset)

        open fun bind(moshi: Moshi, factory: JsonAdapter.Factory) {
            val parameterTypes = method.genericParameterTypes
            for (i in adaptersOffset until parameterTypes.size) {
                // Each such parameter is JsonAdapter<X>; X and the parameter's qualifier
                // annotations choose its adapter.
                val delegateType = (parameterTypes[i] as ParameterizedType).actualTypeArguments[0]
                val qualifiers = Util.jsonAnnotations(method.parameterAnnotations[i])
                delegates[i - adaptersOffset] = adapterFor(moshi, factory, delegateType, qualifiers)
            }
        }

        /** The next adapter for this method's own type and qualifiers, so it doesn't call itself. */
        protected fun adapterFor(moshi: Moshi, factory: JsonAdapter.Factory, type: Type, qualifiers: Set<Annotation>): JsonAdapter<Any> =
            if (Types.equals(this.type, type) && annotations == qualifiers) moshi.nextAdapter(factory, type, qualifiers)
            else moshi.adapter(type, qualifiers)

        /**
         * Each subclass overrides one direction; reaching a base version throws.
         */
        open fun toJson(writer: com.squareup.moshi.JsonWriter, value: Any?): Unit = throw AssertionError()

        open fun fromJson(reader: com.squareup.moshi.JsonReader): Any? = throw AssertionError()

        protected fun invoke(vararg arguments: Any?): Any? = try {
            // The fixed arguments come first, then the bound delegates. The method's own exception
            // is rethrown instead of the reflection wrapper.
            method.invoke(adapter, *arguments, *delegates)
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
    }

    companion object {
        /**
         * The first match wins. Types.equals compares the types, and the qualifiers must match as
         * a whole set.
         */
        fun get(adapterMethods: List<AdapterMethod>, type: Type, annotations: Set<Annotation>): AdapterMethod? =
            adapterMethods.firstOrNull { Types.equals(it.type, type) && it.annotations == annotations }

        /** Whether the parameters from [offset] on are all JsonAdapter<T>. */
        fun parametersAreJsonAdapters(offset: Int, parameterTypes: Array<Type>): Boolean =
            (offset until parameterTypes.size).all {
                // An empty range, where offset equals the parameter count, gives true.
                val type = parameterTypes[it]
                type is ParameterizedType && type.rawType == JsonAdapter::class.java
            }
    }
}

/** toJson(writer, value, delegates...). */
class ToJsonWriterMethod(
    targetType: Type, annotations: Set<Annotation>, adapter: Any, method: Method,
    parameterCount: Int, skipCount: Int, nullable: Boolean
) : AdapterMethodsFactory.AdapterMethod(targetType, annotations, adapter, method, parameterCount, skipCount, nullable) {
    override fun toJson(writer: com.squareup.moshi.JsonWriter, value: Any?) {
        // The method writes to writer itself; any delegates follow writer and value.
        invoke(writer, value)
    }
}

/** R toJson(value): the result is written by the adapter of R. */
class ToJsonValueMethod(
    targetType: Type, annotations: Set<Annotation>, adapter: Any, method: Method, parameterCount: Int,
    skipCount: Int, nullable: Boolean, parameterTypes: Array<Type>, private val returnType: Type,
    targetAnnotations: Set<Annotation>, private val annotationKey: Set<Annotation>
) : AdapterMethodsFactory.AdapterMethod(targetType, annotations, adapter, method, parameterCount, skipCount, nullable) {
    private lateinit var delegate: JsonAdapter<Any>

    override fun bind(moshi: Moshi, factory: JsonAdapter.Factory) {
        super.bind(moshi, factory)
        // Bound under annotationKey for the return type, so it writes whatever the method returns.
        delegate = adapterFor(moshi, factory, returnType, annotationKey)
    }

    /**
     * The value is converted first, then written by the return type's adapter.
     */
    override fun toJson(writer: com.squareup.moshi.JsonWriter, value: Any?) = delegate.toJson(writer, invoke(value))
}

/** R fromJson(reader, delegates...). */
class FromJsonReaderMethod(
    targetType: Type, annotations: Set<Annotation>, adapter: Any, method: Method,
    parameterCount: Int, skipCount: Int, nullable: Boolean
) : AdapterMethodsFactory.AdapterMethod(targetType, annotations, adapter, method, parameterCount, skipCount, nullable) {
    /**
     * The method reads from reader itself, and its result is the decoded value.
     */
    override fun fromJson(reader: com.squareup.moshi.JsonReader): Any? = invoke(reader)
}

/** R fromJson(value): the value is read by the adapter of its parameter type. */
class FromJsonValueMethod(
    targetType: Type, annotations: Set<Annotation>, adapter: Any, method: Method, parameterCount: Int,
    skipCount: Int, nullable: Boolean, private val parameterTypes: Array<Type>, returnType: Type,
    private val targetAnnotations: Set<Annotation>, annotationKey: Set<Annotation>
) : AdapterMethodsFactory.AdapterMethod(targetType, annotations, adapter, method, parameterCount, skipCount, nullable) {
    private lateinit var delegate: JsonAdapter<Any>

    override fun bind(moshi: Moshi, factory: JsonAdapter.Factory) {
        super.bind(moshi, factory)
        // Reads the JSON as the method's first parameter type, with targetAnnotations.
        delegate = adapterFor(moshi, factory, parameterTypes[0], targetAnnotations)
    }

    /**
     * The decoded intermediate value is passed to the method, whose result is returned.
     */
    override fun fromJson(reader: com.squareup.moshi.JsonReader): Any? = invoke(delegate.fromJson(reader))
}
