/*
 * Memberless contract implemented by the database helper singleton.
 */
package com.beltavio.videoplayer.pro.data.local.database;

public interface DatabaseHelperInterface {
}
