package com.ixvolix.belvotra.net;

import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The older Java version's base of its Retrofit clients, written from its callers: a Retrofit for a base URL whose
 * bodies Gson reads, with the caller's GsonBuilder (its type adapters) where it gives one.
 */
public class BaseRetrofitAPI {
    protected static Retrofit getRetrofit(String baseUrl) {
        return getRetrofit(baseUrl, new GsonBuilder());
    }

    protected static Retrofit getRetrofit(String baseUrl, GsonBuilder gsonBuilder) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gsonBuilder.create()))
                .build();
    }
}
