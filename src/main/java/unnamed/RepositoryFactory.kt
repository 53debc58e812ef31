/*
 * Koin definition that builds a MovieRepository2 around the resolved MovieRepository.
 */
package unnamed

import org.koin.core.definition.Definition

object RepositoryFactory {

    val instance: Definition<MovieRepository2> = {
        MovieRepository2(get<MovieRepository>())
    }

}
