package com.drararex.entity;

/** The site sign-in posted to the import service; its fields are those of PostJsonAndToken. */
public class PostJson extends PostJsonAndToken {
}
