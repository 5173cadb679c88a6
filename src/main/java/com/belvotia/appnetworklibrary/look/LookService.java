package com.belvotia.appnetworklibrary.look;

/**
 * @Description Retrofit service of LookClient; no endpoint is called.
 */
public interface LookService {
}
