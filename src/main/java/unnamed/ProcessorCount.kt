package unnamed

/**
 * CPUのコア数
 */
object ProcessorCount {
    /**
     * 利用可能なプロセッサ数
     */
    val processorCount: Int = Runtime.getRuntime().availableProcessors()
}
