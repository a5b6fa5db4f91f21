package com.obroren.transport;

/**
 * The error of one class operation, filled field by field by ClassResponse from the
 * cal_operation error properties of a response.
 */
public class OperationError extends TransportError {
}
