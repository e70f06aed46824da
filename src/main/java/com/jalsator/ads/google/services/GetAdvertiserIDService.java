/*
 * Declares an empty class with no fields or methods.
 */
package com.jalsator.ads.google.services;

public class GetAdvertiserIDService 
{	
}
