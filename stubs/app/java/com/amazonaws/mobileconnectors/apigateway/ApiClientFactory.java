/*
 * Only an endpoint can be configured. The SDK's factory also accepts credentials, an API key, a
 * region and a client configuration, and signs its requests. This stub sends every call unsigned
 * through one default OkHttpClient.
 */
package com.amazonaws.mobileconnectors.apigateway;

import com.amazonaws.mobileconnectors.apigateway.annotation.Operation;
import com.amazonaws.mobileconnectors.apigateway.annotation.Parameter;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Stand-in for the API Gateway SDK's ApiClientFactory (not served here), written for this app from
 * its callers (MainModule, AccessPlayClient). build() returns a proxy that turns each @Operation
 * method into a blocking HTTP call: path and query arguments from @Parameter, the one other
 * argument as a JSON body, and a 2xx JSON answer read into the method's return type.
 */
public class ApiClientFactory {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final Gson GSON = new Gson();

    private String endpoint;

    public ApiClientFactory endpoint(String endpoint) {
        this.endpoint = endpoint;
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> T build(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> invoke(method, args));
    }

    private Object invoke(Method method, Object[] args) {
        Operation op = method.getAnnotation(Operation.class);
        if (op == null) throw new UnsupportedOperationException(method.getName());

        String path = op.path();
        Object body = null;
        Annotation[][] annotations = method.getParameterAnnotations();
        List<String[]> query = new ArrayList<>();
        for (int i = 0; args != null && i < args.length; i++) {
            Parameter p = null;
            for (Annotation a : annotations[i]) if (a instanceof Parameter) p = (Parameter) a;
            if (p == null) {
                body = args[i];
            } else if ("path".equals(p.location())) {
                // HttpUrl encodes the value as one path segment ("/" and spaces included).
                String value = HttpUrl.get("http://localhost/").newBuilder()
                        .addPathSegment(String.valueOf(args[i])).build().encodedPath().substring(1);
                path = path.replace("{" + p.name() + "}", value);
            } else if ("query".equals(p.location()) && args[i] != null) {
                query.add(new String[]{p.name(), String.valueOf(args[i])});
            }
        }

        String base = endpoint.endsWith("/") ? endpoint.substring(0, endpoint.length() - 1) : endpoint;
        HttpUrl.Builder url = HttpUrl.get(base + path).newBuilder();
        for (String[] q : query) url.addQueryParameter(q[0], q[1]);

        String verb = op.method().toUpperCase();
        RequestBody requestBody = null;
        if (body != null) requestBody = RequestBody.create(GSON.toJson(body), JSON);
        else if (!verb.equals("GET"))
            requestBody = RequestBody.create("", JSON);
        Request request = new Request.Builder().url(url.build())
                .header("Accept", "application/json")
                .method(verb, requestBody).build();

        try (Response response = CLIENT.newCall(request).execute()) {
            String text = response.body() != null ? response.body().string() : "";
            if (!response.isSuccessful())
                throw new ApiClientException(response.code() + " " + text, null);
            if (text.isEmpty()) return null;
            return GSON.fromJson(text, method.getGenericReturnType());
        } catch (IOException e) {
            throw new ApiClientException(e.getMessage(), e);
        }
    }
}
