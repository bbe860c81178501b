/*
 * An InterruptedException with the fixed message "Session timed out!".
 */
package com.allafen.mystory.oneday.util

class SessionTimedOutException : InterruptedException("Session timed out!")
