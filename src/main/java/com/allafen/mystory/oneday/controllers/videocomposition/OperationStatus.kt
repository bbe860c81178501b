/*
 * The three states an operation can be in: performing, completed or failed.
 */
package com.allafen.mystory.oneday.controllers.videocomposition

enum class OperationStatus {
    Performing,
    Completed,
    Failed
}
