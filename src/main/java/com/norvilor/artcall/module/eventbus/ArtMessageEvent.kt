/*
 * An empty event class whose instances carry no data beyond their type.
 */
package com.norvilor.artcall.module.eventbus

class ArtMessageEvent
