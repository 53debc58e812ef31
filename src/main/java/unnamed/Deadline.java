package unnamed;

/** When an upload has to be finished by; an UploadRequest only carries it along. */
public final class Deadline {}
