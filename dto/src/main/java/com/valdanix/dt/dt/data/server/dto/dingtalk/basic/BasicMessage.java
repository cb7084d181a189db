/*
 * An empty class with no fields or methods, so instances hold no data.
 */
package com.valdanix.dt.dt.data.server.dto.dingtalk.basic;

public class BasicMessage {
}
