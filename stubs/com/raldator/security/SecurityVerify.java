/*
 * Stand-in for the maker's licence check (not served by any registry, and its rule can't be had):
 * it always refuses, so every module shows its security notice.
 */
package com.raldator.security;

import androidx.annotation.Nullable;

public class SecurityVerify {

    public static boolean securityPackageName(String packageName, @Nullable String security) {
        return false;
    }
}
