/*
 * Collects settings for one OkHttpClient and Retrofit; build() assembles them and installs the
 * Retrofit in HttpManager. Timeouts are fixed. The added interceptors run in insertion order, then
 * the logger if one is set. Given certificates replace the default trust with a key store holding
 * only them. Once installed, every service from ServiceFactory sends its requests through this
 * client.
 */
package com.evdeza.papa.libcommon.net.http.client.builder;

import com.evdeza.papa.libcommon.net.HttpLogger;
import com.evdeza.papa.libcommon.net.http.HttpManager;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 构建应用唯一的OkHttpClient和Retrofit：主域名、拦截器（按添加顺序）、HTTPS证书和日志
 */
public class HttpClientBuilder {

    /**
     * Required: Retrofit throws in build() if it is missing or is not a valid HTTP URL.
     */
    private String baseUrl;
    private final List<Interceptor> interceptors = new ArrayList<>();
    /**
     * Empty by default, which build() takes as keeping the platform's trust store.
     */
    private InputStream[] certificates = new InputStream[0];
    private HttpLogger logger;

    public HttpClientBuilder setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public HttpClientBuilder addInterceptor(Interceptor interceptor) {
        interceptors.add(interceptor);
        return this;
    }

    /**
     * Trusts only these certificates; none keeps the system's trusted certificates.
     */
    public HttpClientBuilder setCertificates(InputStream... certificates) {
        this.certificates = certificates;
        return this;
    }

    /**
     * The logger runs after every interceptor, so it sees the request as sent.
     */
    public HttpClientBuilder setLogger(HttpLogger logger) {
        this.logger = logger;
        return this;
    }

    /**
     * Builds the client and Retrofit and installs them in HttpManager.
     */
    public void build() {
        // 15 s to connect, 20 s for each read or write.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS);
        for (Interceptor interceptor : interceptors) {
            builder.addInterceptor(interceptor);
        }
        if (logger != null) {
            // Added last, so it runs inside all the application interceptors above.
            builder.addInterceptor(logger);
        }
        if (certificates.length > 0) {
            trust(builder);
        }
        OkHttpClient client = builder.build();
        // Gson converts bodies, and the RxJava 2 adapter lets service methods return Rx types.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        // HttpManager changes only here, so a build() that throws earlier leaves any previous
        // Retrofit in place.
        HttpManager.install(retrofit);
    }

    private void trust(OkHttpClient.Builder builder) {
        try {
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null) initialises an empty key store; entries can only be added after it.
            keyStore.load(null);
            for (int i = 0; i < certificates.length; i++) {
                // The aliases cert0, cert1 and so on keep the entries distinct. Each stream is
                // read and then closed here, so the same streams cannot feed a second build().
                keyStore.setCertificateEntry("cert" + i, factory.generateCertificate(certificates[i]));
                certificates[i].close();
            }
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);
            // The default factory gives one X509 trust manager, backed only by the certificates
            // above; OkHttp needs it alongside the socket factory.
            X509TrustManager trustManager = (X509TrustManager) tmf.getTrustManagers()[0];
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new X509TrustManager[]{trustManager}, null);
            builder.sslSocketFactory(sslContext.getSocketFactory(), trustManager);
        } catch (Exception e) {
            // Any parsing or setup failure surfaces from build() as this exception, before
            // anything is installed.
            throw new IllegalArgumentException("bad certificates", e);
        }
    }
}
