package com.fenreria.sdk;

import io.reactivex.disposables.Disposable;

import java.net.HttpURLConnection;
import java.security.DigestException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HttpRequests {

  public static <T> RequestHandle fetchWithParams(
      String url, Map<String, String> params, JsonConverter<T> converter,
      ResultListener<T> listener) {
    ResponseHandler handler = new ResponseHandler<>(converter, listener);
    Disposable disposable = w8.q_2.c(RequestSources.forParams(url, params)).k(
        ThreadPools.getScheduler()).h(y8.a_2.a()).i(
        new a9.g_2<HttpClient.HttpResponse<String>>() {
          @Override
          public void accept(HttpClient.HttpResponse<String> response) {
            // Only HTTP 200 counts as success. Any other code goes to onFailure with the response
            // and no exception, while a thrown error goes to onFailure with a null response.
            if (response.code == HttpURLConnection.HTTP_OK) {
              handler.onResponse(response.body);
            } else {
              handler.onFailure(response, null);
            }
          }
        }, (e) -> {
          HttpRequests.reportMapError(handler, e);
        });
    // The caller gets the subscription wrapped as a RequestHandle.
    return new DisposableCancellable(disposable);
  }

  public static <T> RequestHandle fetch(
      String url, String body, JsonConverter<T> converter, ResultListener<T> listener) {
    ResponseHandler handler = new ResponseHandler<>(converter, listener);
    Disposable disposable = w8.q_2.c(RequestSources.forBody(url, body)).k(
        ThreadPools.getScheduler()).h(y8.a_2.a()).i(
        new a9.g_2<HttpClient.HttpResponse<String>>() {
          @Override
          public void accept(HttpClient.HttpResponse<String> response) {
            if (response.code == HttpURLConnection.HTTP_OK) {
              handler.onResponse(response.body);
            } else {
              handler.onFailure(response, null);
            }
          }
        }, (e) -> {
          HttpRequests.reportPlainError(handler, e);
        });
    return new DisposableCancellable(disposable);
  }

  public static <T> RequestHandle fetchSigned(
      String url, Map<String, String> params, String appSecret, JsonConverter<T> converter,
      ResultListener<T> listener) {
    ResponseHandler handler = new ResponseHandler<>(converter, listener);
    // The signature is computed first from params plus appSecret, then added to params. The
    // request is sent with that map, which does not contain appSecret.
    Disposable disposable = HttpRequests.buildSignedQuery(params, appSecret).k(
        t9.a_2.a()).f((signature) -> {
      return signRequest(params, url, signature);
    }).k(
        ThreadPools.getScheduler()).h(y8.a_2.a()).i(
        new a9.g_2<HttpClient.HttpResponse<String>>() {
          @Override
          public void accept(HttpClient.HttpResponse<String> response) {
            if (response.code == HttpURLConnection.HTTP_OK) {
              handler.onResponse(response.body);
            } else {
              handler.onFailure(response, null);
            }
          }
        }, (e) -> {
          HttpRequests.reportSignedError(handler, e);
        });
    return new DisposableCancellable(disposable);
  }

  /**
   * All three error reporters pass a null response together with the throwable.
   */
  public static void reportSignedError(ResponseHandler handler, Throwable e) {
    handler.onFailure(null, e);
  }

  public static void reportMapError(ResponseHandler handler, Throwable e) {
    handler.onFailure(null, e);
  }

  public static void reportPlainError(ResponseHandler handler, Throwable e) {
    handler.onFailure(null, e);
  }

  /**
   * Puts "signature" into the caller's own map, so the key is still there after the request.
   */
  public static w8.t_2 signRequest(Map params, String url, String signature) {
    params.put("signature", signature);
    return w8.q_2.c(RequestSources.forParams(url, params));
  }

  public static w8.q_2<String> buildSignedQuery(Map<String, String> params, String secretKey) {
    return w8.q_2.c((emitter) -> {
      HttpRequests.signParams(params, secretKey, emitter);
    });
  }

  public static void signParams(Map params, String secretKey, w8.r_2 emitter)
      throws Exception {
    try {
      // Signing works on a copy, so appSecret goes into the signed input without entering the
      // params that are sent.
      Map copy = new HashMap<>();
      Iterator iterator = params.keySet().iterator();
      while (iterator.hasNext()) {
        String key = (String) iterator.next();
        Object value = params.get(key);
        copy.put(key, value);
      }
      copy.put("appSecret", secretKey);
      String jsonString = SignatureUtils.sign(
          copy);
      emitter.onSuccess(jsonString);
    } catch (DigestException ex) {
      // A DigestException is rethrown as a plain Exception with the message "signature error". The
      // original exception is not attached.
      throw new Exception("signature error");
    }
  }
}
