/*
 * Retrofit GET to a URL given per call, with the IdsResponse delivered through the coroutine
 * continuation.
 */
package com.talvinex.hegemonlauncher.service.movieservice;

import retrofit2.http.GET;
import retrofit2.http.Url;

import kotlin.coroutines.Continuation;

public interface IdsApi {

  @GET
  Object fetchIds(@Url String url, Continuation<? super IdsResponse> continuation);
}
