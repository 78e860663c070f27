/*
 * Maps an int fixed at construction to one of seven recipes, and every invoke call runs that
 * recipe afresh, with nothing cached in this class. Six recipes set a base URL on a new U_2,
 * attach a converter from gc.a_2, and return d().b(...) for one API class. Recipe 3 instead
 * returns a y_2 built from an x_2 it configures. Recipes that build an o_2 pass its product to
 * gc.a_2.d rather than using gc.a_2.c().
 */
package com.talvinex.hegemonlauncher.service;

import P7.n_2;
import P7.o_2;

import com.talvinex.hegemonlauncher.api.StreamingAvailabilityApi;
import com.talvinex.hegemonlauncher.service.movieservice.TMDBApi;
import com.talvinex.hegemonlauncher.service.traktservice.TraktApi;
import com.talvinex.hegemonlauncher.util.AppLogger;
import com.talvinex.hegemonlauncher.util.ImmutableListTypeAdapterFactory;
import com.talvinex.hegemonlauncher.util.RequestLoggingInterceptor;

import fc.U_2;

import ja.x_2;
import ja.y_2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

// Lazily builds the shared HTTP client or one of the REST APIs, chosen by clientType
public final class ApiClientFactory implements B9.a_2 {

    /**
     * Selects the branch in invoke and cannot change after construction. Values 0 to 5 pick a
     * specific recipe; any other value, negative included, falls to the Trakt default.
     */
    public final int clientType;

    public ApiClientFactory(int clientType) {
        this.clientType = clientType;
    }

    @Override
    public final Object invoke() {
        switch (clientType) {
            case 0: {
                FanartService.Companion companion = FanartService.Companion;
                U_2 retrofitBuilder = new U_2();
                retrofitBuilder.c("https://webservice.fanart.tv/v3/");
                // Unlike cases 1 and 4, this recipe never calls e(), so the object from
                // HttpClientProvider.getClient() is not attached here; case 2 does the same.
                retrofitBuilder.a(gc.a_2.c());
                return retrofitBuilder.d().b(FanartService.FanartApi.class);
            }
            case 1: {
                OMDbService.Companion companion2 = OMDbService.Companion;
                U_2 retrofitBuilder2 = new U_2();
                retrofitBuilder2.c("https://www.omdbapi.com/");
                HttpClientProvider httpClientProvider = HttpClientProvider.INSTANCE;
                // Attaches the object returned by HttpClientProvider.getClient(), the same call
                // that case 4 makes.
                retrofitBuilder2.e(HttpClientProvider.getClient());
                retrofitBuilder2.a(gc.a_2.c());
                return retrofitBuilder2.d().b(OMDbService.OMDbApi.class);
            }
            case 2: {
                TmdbListService.Companion companion3 = TmdbListService.Companion;
                U_2 retrofitBuilder3 = new U_2();
                retrofitBuilder3.c("https://api.themoviedb.org/3/");
                retrofitBuilder3.a(gc.a_2.c());
                return retrofitBuilder3.d().b(TmdbListService.TmdbListApi.class);
            }
            case 3: {
                HttpClientProvider httpClientProvider2 = HttpClientProvider.INSTANCE;
                // Only this case returns a y_2 itself instead of an API object. Every setting
                // below goes onto the x_2 before it is handed to the y_2 constructor in the last
                // step.
                x_2 clientBuilder = new x_2();
                TimeUnit unit = TimeUnit.SECONDS;
                // The 10, 15 and 15 here, and the 15 passed with "interval" below, are all in
                // seconds through unit.
                clientBuilder.a(10L, unit);
                clientBuilder.b(15L, unit);
                clientBuilder.c(15L, unit);
                clientBuilder.z = ka.b_2.b("interval", 15L, unit);
                clientBuilder.f = true;
                clientBuilder.b = new e5.i_2(8, 30L, unit);
                y_2 httpClient = new y_2(clientBuilder);
                AppLogger.INSTANCE.getClass();
                return httpClient;
            }
            case 4: {
                MovieService.Companion companion4 = MovieService.Companion;
                o_2 gsonBuilder = new o_2();
                gsonBuilder.l = 1;
                ImmutableListTypeAdapterFactory immutableListTypeAdapterFactory = new ImmutableListTypeAdapterFactory();
                // Only this recipe adds ImmutableListTypeAdapterFactory, and it goes into list e
                // before a() is called, so the n_2 given to gc.a_2.d is built after the factory is
                // registered.
                gsonBuilder.e.add(immutableListTypeAdapterFactory);
                n_2 gson = gsonBuilder.a();
                U_2 retrofitBuilder4 = new U_2();
                retrofitBuilder4.c("https://api.themoviedb.org/3/");
                HttpClientProvider httpClientProvider3 = HttpClientProvider.INSTANCE;
                retrofitBuilder4.e(HttpClientProvider.getClient());
                retrofitBuilder4.a(gc.a_2.d(gson));
                return retrofitBuilder4.d().b(TMDBApi.class);
            }
            case 5: {
                StreamingAvailabilityService.Companion companion5 = StreamingAvailabilityService.Companion;
                o_2 gsonBuilder2 = new o_2();
                gsonBuilder2.l = 1;
                n_2 gson2 = gsonBuilder2.a();
                x_2 clientBuilder2 = new x_2();
                RequestLoggingInterceptor requestLoggingInterceptor = new RequestLoggingInterceptor();
                // Unlike the default branch, this private y_2 gets only RequestLoggingInterceptor
                // and no calls to a, b or c.
                clientBuilder2.c.add(requestLoggingInterceptor);
                y_2 httpClient2 = new y_2(clientBuilder2);
                U_2 retrofitBuilder5 = new U_2();
                retrofitBuilder5.c("https://streaming-availability.p.rapidapi.com/");
                // The y_2 is assigned straight to field a instead of going through e(), the route
                // that cases 1 and 4 take.
                retrofitBuilder5.a = httpClient2;
                retrofitBuilder5.a(gc.a_2.d(gson2));
                return retrofitBuilder5.d().b(StreamingAvailabilityApi.class);
            }
            default: {
                TraktService.Companion companion6 = TraktService.Companion;
                o_2 gsonBuilder3 = new o_2();
                gsonBuilder3.l = 1;
                try {
                    // The SimpleDateFormat is built only to check the pattern and is then
                    // discarded. An invalid pattern makes its constructor throw
                    // IllegalArgumentException, which is rethrown with the pattern named and the
                    // original kept as the cause. The quoted 'T' and 'Z' are literal characters,
                    // not pattern letters.
                    new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                } catch (IllegalArgumentException e) {
                    throw new IllegalArgumentException("The date pattern 'yyyy-MM-dd'T'HH:mm:ss.SSS'Z'' is not valid", e);
                }
                // This repeats the pattern validated above, and only that copy is checked, so the
                // two strings must be kept identical.
                gsonBuilder3.g = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
                n_2 gson3 = gsonBuilder3.a();
                x_2 clientBuilder3 = new x_2();
                TraktService$traktApi_delegate$lambda$2$$inlined$_addInterceptor$1 traktService$traktApi_delegate$lambda$2$$inlined$_addInterceptor$1 = new TraktService$traktApi_delegate$lambda$2$$inlined$_addInterceptor$1();
                // Both Trakt interceptors go into list c in this order; case 5 puts its
                // RequestLoggingInterceptor into the same field c.
                ArrayList interceptors = clientBuilder3.c;
                interceptors.add(traktService$traktApi_delegate$lambda$2$$inlined$_addInterceptor$1);
                interceptors.add(new TraktService$traktApi_delegate$lambda$2$$inlined$_addInterceptor$2());
                TimeUnit unit = TimeUnit.SECONDS;
                // These 30, 60 and 30, and the 120 passed with "timeout", are seconds, each larger
                // than the 10, 15 and 15 used in case 3.
                clientBuilder3.a(30L, unit);
                clientBuilder3.b(60L, unit);
                clientBuilder3.c(30L, unit);
                clientBuilder3.v = ka.b_2.b("timeout", 120L, unit);
                clientBuilder3.f = true;
                y_2 httpClient3 = new y_2(clientBuilder3);
                U_2 retrofitBuilder6 = new U_2();
                retrofitBuilder6.c("https://api.trakt.tv/");
                retrofitBuilder6.a = httpClient3;
                retrofitBuilder6.a(gc.a_2.d(gson3));
                return retrofitBuilder6.d().b(TraktApi.class);
            }
        }
    }
}
