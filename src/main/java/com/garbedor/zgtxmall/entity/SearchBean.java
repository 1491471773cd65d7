package com.garbedor.zgtxmall.entity;

/**
 * Gson target of DataProvider.dataParse. No caller reads any field of the parsed result, so the
 * JSON's members are not mapped.
 */
public class SearchBean {
}
