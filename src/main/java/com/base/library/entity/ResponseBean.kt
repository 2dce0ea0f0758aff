package com.base.library.entity

/**
 * The backend's answer: status (success is ResponseChecker's), message and data.
 */
data class ResponseBean<T>(val status: Int?, val msg: String?, val data: T?)
