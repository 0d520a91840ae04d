/*
 * Provider whose get returns one dependency chosen by index: 0 gives the PerfConfig instance, 4
 * the RemoteConfigManager instance and 5 the SessionManager instance. Indexes 1, 2 and 3 read
 * fields b, c and d of module, and any index from 6 up reads field e. Each value passes through
 * ImageBinarizerHelper.requireNonNull before it is returned, and each call fetches it again, so
 * nothing is cached here.
 */
package app.perf;

import camera.CameraOpenCallback;

import app.support.ImageBinarizerHelper;

import com.google.firebase.messaging.p_2;
import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;

import app.di5.Provider;

import products.CachedProductsRepository;

import analytics.AnalyticsHolder;

import app.config.PerfConfig;

public final class PerfProvider implements Provider {

    public final int index;

    public final p_2 module;

    public PerfProvider(p_2 module, int i) {
        this.index = i;
        this.module = module;
    }

    @Override
    public final Object get() {
        switch (this.index) {
            case 0:
                // getClass on module throws NullPointerException when module is null, even though
                // the returned value does not come from module.
                this.module.getClass();
                PerfConfig config = PerfConfig.getInstance();
                ImageBinarizerHelper.requireNonNull(config);
                return config;
            case 1:
                // The field is cast on every call, so a value of another type throws
                // ClassCastException here.
                CameraOpenCallback callback = (CameraOpenCallback) this.module.b;
                ImageBinarizerHelper.requireNonNull(callback);
                return callback;
            case 2:
                p_2 module2 = this.module;
                CachedProductsRepository repository = (CachedProductsRepository) module2.c;
                ImageBinarizerHelper.requireNonNull(repository);
                return repository;
            case 3:
                p_2 module3 = this.module;
                AnalyticsHolder holder = (AnalyticsHolder) module3.d;
                ImageBinarizerHelper.requireNonNull(holder);
                return holder;
            case 4:
                this.module.getClass();
                RemoteConfigManager instance = RemoteConfigManager.getInstance();
                ImageBinarizerHelper.requireNonNull(instance);
                return instance;
            case 5:
                this.module.getClass();
                SessionManager instance2 = SessionManager.getInstance();
                ImageBinarizerHelper.requireNonNull(instance2);
                return instance2;
            default:
                p_2 module4 = this.module;
                AnalyticsHolder holder2 = (AnalyticsHolder) module4.e;
                ImageBinarizerHelper.requireNonNull(holder2);
                return holder2;
        }
    }
}
