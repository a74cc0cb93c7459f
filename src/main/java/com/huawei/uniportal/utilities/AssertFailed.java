package com.huawei.uniportal.utilities;

/**
 * Thrown in situations where the developer needs to halt the program.
 */
class AssertFailed extends Exception {
}
