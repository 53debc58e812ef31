/*
 * Compares two items by casting each one to ServerData and testing whether its title contains the
 * phrase. The two resulting Booleans are then compared, and false orders before true.
 */
package unnamed

import com.evveria.base.api.model.ServerData
import java.util.Comparator

/**
 * Orders server data so that entries whose title mentions "Multi Quality Streaming" come last.
 * Every supported kind (0 to 3) sorts the same way; any other kind throws.
 */
class ServerDataComparator<T>(val sortKind: Int) : Comparator<T> {
    /**
     * An item that is not a ServerData throws ClassCastException. sortKind is checked inside
     * compare, so an unsupported kind fails only once a comparison actually runs.
     */
    override fun compare(o1: T, o2: T): Int {
        return when (sortKind) {
            // Example: titles "Server 1" and "HD Multi Quality Streaming" give false and true, so
            // the result is negative and "Server 1" sorts first. A null title also gives false, so
            // nullsFirst never receives a null.
            1 -> { nullsFirst<Boolean>().compare(
                    ((o1 as ServerData).title?.contains("Multi Quality Streaming") == true),
                    ((o2 as ServerData).title?.contains("Multi Quality Streaming") == true)
                )
            }
            2 -> { nullsFirst<Boolean>().compare(
                    ((o1 as ServerData).title?.contains("Multi Quality Streaming") == true),
                    ((o2 as ServerData).title?.contains("Multi Quality Streaming") == true)
                )
            }
            3 -> { nullsFirst<Boolean>().compare(
                    ((o1 as ServerData).title?.contains("Multi Quality Streaming") == true),
                    ((o2 as ServerData).title?.contains("Multi Quality Streaming") == true)
                )
            }
            0 -> { nullsFirst<Boolean>().compare(
                    ((o1 as ServerData).title?.contains("Multi Quality Streaming") == true),
                    ((o2 as ServerData).title?.contains("Multi Quality Streaming") == true)
                )
            }
            else -> throw NullPointerException()
        }
    }
}
