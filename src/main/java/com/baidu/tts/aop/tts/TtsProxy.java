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

    private ITts b;

    private static volatile TtsProxy a = null;

    /**
     * Each instance builds its own engine through TtsFactory; every public call is forwarded to
     * it.
     */
    private TtsProxy() {
        b = a();
    }

    private ITts a() {
        TtsFactory ttsFactory = new TtsFactory();
        ITts ttsEngine = ttsFactory.makeProxy();
        return ttsEngine;
    }

    /**
     * Double-checked locking: the field is volatile so another thread never sees a partly built
     * instance, and the lock is taken only while no instance exists.
     */
    public static TtsProxy getInstance() {
        if (a == null) {
            synchronized (TtsProxy.class) {
                if (a == null) {
                    a = new TtsProxy();
                }
            }
        }

        return a;
    }

    public void setTtsListener(TtsListener ttsListener) {
        b.setTtsListener(ttsListener);
    }

    public void setContext(Context context) {
        b.setContext(context);
    }

    public void setMode(m mode) {
        b.setMode(mode);
    }

    public void create() {
        b.a();
    }

    public void resume() {
        b.b();
    }

    public void pause() {
        b.c();
    }

    public void stop() {
        b.d();
    }

    /**
     * Clears the singleton after the engine is torn down, so the next getInstance builds a fresh
     * engine. Callers still holding this object keep the torn-down engine.
     */
    public void destroy() {
        b.e();

        a = null;
    }

    public AuthInfo auth(m ttstype) {
        return b.auth(ttstype);
    }

    public void setParam(g key, String value) {
        b.setParam(key, value);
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

    /**
     * The request type is always set to SPEAK here, overriding any type the caller put on the
     * request.
     */
    public void speak(h ttsRequest) {
        ttsRequest.a(i.SPEAK);
        b.speak(ttsRequest);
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

    /**
     * The request type is always set to SYNTHESIZE here, overriding any type the caller put on the
     * request.
     */
    public void synthesize(h ttsRequest) {
        ttsRequest.a(i.SYNTHESIZE);
        b.synthesize(ttsRequest);
    }

    public int loadModel(f requestParams) {
        return b.loadModel(requestParams);
    }

    public com.baidu.tts.i.i getTtsParams() {
        return b.getTtsParams();
    }

    public int loadCustomResource(e requestParams) {
        return b.loadCustomResource(requestParams);
    }

    public int freeCustomResource(e requestParams) {
        return b.freeCustomResource(requestParams);
    }
}
