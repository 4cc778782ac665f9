/*
 * Signs a request's parameters by returning a copy of the input list with a time pair and then a
 * sign pair appended. The sign is the MD5 hex digest of every pair before it, sorted by name and
 * joined as name=value&name=value. The caller's list is left unchanged.
 */
package com.tortenex.utils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 请求签名：加入 time，再对按名称排序的全部参数 "name=value&..." 取 MD5 作为 sign
 */
public class EncryptHelp {

    public static List<NameValuePair> encrypt(List<NameValuePair> params) {
        List<NameValuePair> result = new ArrayList<NameValuePair>(params);
        // The time is in Unix seconds and is added before sorting, so the digest covers it; the
        // sign pair is appended afterwards and is not part of the signed text.
        result.add(new BasicNameValuePair("time", String.valueOf(System.currentTimeMillis() / 1000)));
        List<NameValuePair> sorted = new ArrayList<NameValuePair>(result);
        // Pairs are sorted by name alone using String.compareTo. Collections.sort is stable, so
        // pairs with the same name keep their input order. For inputs b=1 and a=2 plus time=T, the
        // signed text is a=2&b=1&time=T.
        Collections.sort(sorted, new Comparator<NameValuePair>() {
            @Override
            public int compare(NameValuePair a, NameValuePair b) {
                return a.getName().compareTo(b.getName());
            }
        });
        StringBuilder sb = new StringBuilder();
        for (NameValuePair pair : sorted) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // A null value is written as an empty string, so the pair still appears in the text as
            // name=.
            sb.append(pair.getName()).append('=').append(pair.getValue() == null ? "" : pair.getValue());
        }
        result.add(new BasicNameValuePair("sign", md5(sb.toString())));
        return result;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            // The %032x format left-pads with zeros, so the digest is always 32 lowercase hex
            // characters, even when its leading bytes are zero.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

}
