/*
 * A BaseViewModel with no members of its own, built from a MovieRepository2.
 */
package unnamed

class DefaultMovieViewModel(movieRepository: MovieRepository2) : BaseViewModel()
