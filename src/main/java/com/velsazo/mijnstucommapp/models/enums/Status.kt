/*
 * Three states of a load: in progress, succeeded or failed.
 */
package com.velsazo.mijnstucommapp.models.enums

enum class Status {
    LOADING,
    SUCCESS,
    ERROR
}
