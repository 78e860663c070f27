/*
 * Maps serviceId to one of eight ways of producing an object from the held MovieService. Six
 * branches hand the MovieService to a static MovieService method. Case 3 and the default instead
 * null-check it and construct MovieListsService or MovieBasicService directly.
 */
package com.talvinex.hegemonlauncher.service;

import com.talvinex.hegemonlauncher.service.movieservice.MovieBasicService;
import com.talvinex.hegemonlauncher.service.movieservice.MovieListsService;

import java.util.Objects;

// Lazily creates one of the MovieService helpers, chosen by serviceId
public final class MovieServiceProvider implements kotlin.jvm.functions.Function0<Object> {

    /**
     * Values 0 to 6 pick a named branch; anything else, negative or above 6, yields a
     * MovieBasicService.
     */
    public final int serviceId;
    public final MovieService movieService;

    public MovieServiceProvider(MovieService movieService, int serviceId) {
        this.serviceId = serviceId;
        this.movieService = movieService;
    }

    @Override
    public final Object invoke() {
        switch (serviceId) {
            case 0:
                MovieService movieService = this.movieService;
                return MovieService.createPersonService(movieService);
            case 1:
                MovieService movieService2 = this.movieService;
                return MovieService.createTvShowService(movieService2);
            case 2:
                MovieService movieService3 = this.movieService;
                // Returns whatever detectSystemLanguage yields, typed only as Object, so the
                // caller must cast it to that method's actual return type.
                return MovieService.detectSystemLanguage(movieService3);
            case 3:
                MovieService.Companion companion = MovieService.Companion;
                MovieService movieService4 = this.movieService;
                // A null movieService fails here with NullPointerException before the constructor
                // runs; the static-method branches make no such check in this class.
                Objects.requireNonNull(movieService4);
                // This case and the default pass the companion's tmdbApi straight into the
                // constructor.
                return new MovieListsService(movieService4, companion.getTmdbApi());
            case 4:
                MovieService movieService5 = this.movieService;
                return MovieService.createTvShowListsService(movieService5);
            case 5:
                MovieService movieService6 = this.movieService;
                return MovieService.createMovieDetailsService(movieService6);
            case 6:
                MovieService movieService7 = this.movieService;
                return MovieService.createUtilsService(movieService7);
            default:
                MovieService.Companion companion2 = MovieService.Companion;
                MovieService movieService8 = this.movieService;
                Objects.requireNonNull(movieService8);
                // Each call builds a new MovieBasicService, since nothing in this class keeps the
                // result.
                return new MovieBasicService(movieService8, companion2.getTmdbApi());
        }
    }
}
