package com.talvinex.hegemonlauncher.service.movieservice;

import hc.GET;
import hc.Url;

import r9.Continuation;

public interface IdsApi {

  /**
   * No relative path: the url argument supplies the whole request address.
   */
  @GET
  Object fetchIds(@Url String url, Continuation<? super IdsResponse> continuation);
}
