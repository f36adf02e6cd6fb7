package com.lanlevio.platfrom.verify;

/**
 * One product of a store's product query. This program has no store to query, so the games only
 * name the type in YZXInitCallback.onProductQueryResult.
 */
public class NTProductQueryResult {
}
