package com.rennedor.tenthousand;

import com.rennedor.framework.TJActivityBase;

/**
 * Base class of the app's activities: the framework's activity base under the app's name.
 */
public abstract class TKActivityBase extends TJActivityBase {
}
