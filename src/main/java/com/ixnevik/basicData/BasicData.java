package com.ixnevik.basicData;

/**
 *
 * 该类主要用于服务端返回信息的接收，
 * 具体信息在子类中
 */
public interface BasicData {
}
