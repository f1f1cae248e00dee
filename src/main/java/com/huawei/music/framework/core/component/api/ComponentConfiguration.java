/*
 * Configuration type handed to AbstractComponent.onConfiguration; it declares no fields or
 * methods.
 */
package com.huawei.music.framework.core.component.api;

public class ComponentConfiguration {}
