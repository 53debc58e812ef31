package unnamed;

/** The JSON schema of the report files; the deserializers only look it up. */
public final class SchemaRegistry {}
