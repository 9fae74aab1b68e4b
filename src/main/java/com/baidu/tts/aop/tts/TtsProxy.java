/*
 * Gives callers one shared entry point to a text-to-speech engine. getInstance lazily builds the
 * single proxy, whose ITts comes from TtsFactory.makeProxy. Every other public method ends in a
 * call on that ITts. The speak and synthesize overloads either build an h from text and an id or
 * take an h directly. They tag it with i.SPEAK or i.SYNTHESIZE and hand it on. destroy forwards to
 * the engine and drops the singleton, so the next getInstance creates a new proxy with a new ITts.
 */
package com.baidu.tts.aop.tts;

import android.content.Context;

import com.baidu.tts.answer.auth.AuthInfo;
import com.baidu.tts.aop.ttslistener.TtsListener;
import com.baidu.tts.d.g;
import com.baidu.tts.d.i;
import com.baidu.tts.d.m;
import com.baidu.tts.i.e;
import com.baidu.tts.i.f;
import com.baidu.tts.i.h;

/**
 * 接口类，隐藏了SDK的具体实现。
 */
public class TtsProxy {

    private ITts mTts;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed proxy to
     * other threads.
     */
    private static volatile TtsProxy sInstance = null;

    private TtsProxy() {
        mTts = createTts();
    }

    private ITts createTts() {
        return new TtsFactory().makeProxy();
    }

    public static TtsProxy getInstance() {
        if (sInstance == null) {
            // Two threads may both see null above, so the second null check inside the lock stops
            // them from building two proxies.
            synchronized (TtsProxy.class) {
                if (sInstance == null) {
                    sInstance = new TtsProxy();
                }
            }
        }

        return sInstance;
    }

    public void setTtsListener(TtsListener ttsListener) {
        mTts.setTtsListener(ttsListener);
    }

    public void setContext(Context context) {
        mTts.setContext(context);
    }

    public void setMode(m mode) {
        mTts.setMode(mode);
    }

    public void create() {
        mTts.a();
    }

    public void resume() {
        mTts.b();
    }

    public void pause() {
        mTts.c();
    }

    public void stop() {
        mTts.d();
    }

    public void destroy() {
        mTts.e();

        // Callers still holding the old reference keep reaching the destroyed ITts rather than a
        // new one.
        sInstance = null;
    }

    public AuthInfo auth(m ttstype) {
        return mTts.auth(ttstype);
    }

    public void setParam(g key, String value) {
        mTts.setParam(key, value);
    }

    /**
     * 调用合成播放
     * 
     * @param text
     *            要合成的文字
     * @param utteranceId
     *            回调监听所带有的id
     */
    public void speak(String text, String utteranceId) {
        h ttsRequest = h.h();
        ttsRequest.b(text);
        ttsRequest.d(utteranceId);
        speak(ttsRequest);
    }

    public void speak(h ttsRequest) {
        ttsRequest.a(i.SPEAK);
        mTts.speak(ttsRequest);
    }

    /**
     * 合成
     */
    public void synthesize(String text, String utteranceId) {

        h ttsRequest = h.h();
        ttsRequest.b(text);
        ttsRequest.d(utteranceId);
        synthesize(ttsRequest);

    }

    public void synthesize(h ttsRequest) {
        ttsRequest.a(i.SYNTHESIZE);
        mTts.synthesize(ttsRequest);
    }

    public int loadModel(f requestParams) {
        return mTts.loadModel(requestParams);
    }

    public com.baidu.tts.i.i getTtsParams() {
        return mTts.getTtsParams();
    }

    public int loadCustomResource(e requestParams) {
        return mTts.loadCustomResource(requestParams);
    }

    public int freeCustomResource(e requestParams) {
        return mTts.freeCustomResource(requestParams);
    }
}
