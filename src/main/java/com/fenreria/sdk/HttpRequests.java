/*
 * Runs HTTP POST requests on a background scheduler and delivers the results on the Android main
 * thread through a ResponseHandler built from the caller's converter and listener. A 200 status
 * passes the body to onResponse. Any other status goes to onFailure with the response and no
 * error, and a thrown error goes to onFailure with no response. fetchSigned first computes a
 * signature on the computation scheduler, adds it to the parameter map and then posts the form.
 * Each call returns a handle wrapping the subscription, so cancelling the handle disposes the
 * pipeline.
 */
package com.fenreria.sdk;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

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
    // Single.create runs the form post on the ThreadPools scheduler, and observeOn moves both
    // callbacks to the main thread, so the listener may touch views.
    Disposable disposable = Single.create(HttpRequests2.postForm(url, params)).subscribeOn(
        ThreadPools.getScheduler()).observeOn(AndroidSchedulers.mainThread()).subscribe(
        new Consumer<HttpClient.HttpResponse<String>>() {
          @Override
          public void accept(HttpClient.HttpResponse<String> response) {
            if (response.code == HttpURLConnection.HTTP_OK) {
              handler.onResponse(response.body);
            } else {
              handler.onFailure(response, null);
            }
          }
        }, (e) -> {
          HttpRequests.reportMapError(handler, e);
        });
    return new DisposableCancellable(disposable);
  }

  public static <T> RequestHandle fetch(
      String url, String body, JsonConverter<T> converter, ResultListener<T> listener) {
    ResponseHandler handler = new ResponseHandler<>(converter, listener);
    // Same pipeline as fetchWithParams, except that the request sends the given body string
    // instead of form fields.
    Disposable disposable = Single.create(HttpRequests2.postBody(url, body)).subscribeOn(
        ThreadPools.getScheduler()).observeOn(AndroidSchedulers.mainThread()).subscribe(
        new Consumer<HttpClient.HttpResponse<String>>() {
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
    // The signature is built on the computation scheduler and the post then runs on the
    // ThreadPools scheduler. An error from either signing or posting reaches the same error
    // consumer.
    Disposable disposable = HttpRequests.buildSignedQuery(params, appSecret).subscribeOn(
        Schedulers.computation()).observeOn(ThreadPools.getScheduler()).flatMap((signature) -> {
      return signRequest(params, url, signature);
    }).subscribeOn(
        ThreadPools.getScheduler()).observeOn(AndroidSchedulers.mainThread()).subscribe(
        new Consumer<HttpClient.HttpResponse<String>>() {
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

  public static void reportSignedError(ResponseHandler handler, Throwable e) {
    handler.onFailure(null, e);
  }

  public static void reportMapError(ResponseHandler handler, Throwable e) {
    handler.onFailure(null, e);
  }

  public static void reportPlainError(ResponseHandler handler, Throwable e) {
    handler.onFailure(null, e);
  }

  public static SingleSource<HttpClient.HttpResponse<String>> signRequest(Map params, String url, String signature) {
    // Writes the signature into the caller's own map, so that map is changed once the request is
    // made.
    params.put("signature", signature);
    return Single.create(HttpRequests2.postForm(url, params));
  }

  public static Single<String> buildSignedQuery(Map<String, String> params, String secretKey) {
    return Single.create((emitter) -> {
      HttpRequests.signParams(params, secretKey, emitter);
    });
  }

  public static void signParams(Map params, String secretKey, SingleEmitter<String> emitter)
      throws Exception {
    try {
      // The copy receives the app secret, so the secret takes part in the signature while the map
      // that is posted never holds it.
      Map copy = new HashMap<>();
      Iterator iterator = params.keySet().iterator();
      while (iterator.hasNext()) {
        String key = (String) iterator.next();
        Object value = params.get(key);
        copy.put(key, value);
      }
      copy.put("appSecret", secretKey);
      String jsonString = SignUtils.sign(
          copy);
      emitter.onSuccess(jsonString);
    } catch (DigestException ex) {
      // An exception thrown inside Single.create becomes an onError signal, so a digest failure
      // reaches reportSignedError with the message "signature error".
      throw new Exception("signature error");
    }
  }
}
